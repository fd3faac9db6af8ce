/*
 * Keeps the system bars hidden in sticky immersive mode while the dialog has focus. Gaining window
 * focus schedules a hide 300 ms later through a Handler, losing focus cancels any pending hide,
 * and subclasses can call showSystemUI or delayedHide themselves.
 */
package apps.plop.piggy.guitarscales;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class VisualGuitarScalesDialog extends Dialog {
    /**
     * Bound to the looper of the thread that builds the dialog; every message it receives hides
     * the system UI.
     */
    protected final Handler mHideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideSystemUI();
        }
    };

    public VisualGuitarScalesDialog(Context context) {
        super(context);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When the window gains focus, schedule a task to hide the system UI.
        if (hasFocus) {

            delayedHide(300);
        } else {
            // Stop any pending hide task.
            mHideHandler.removeMessages(0);

        }
    }

    protected void hideSystemUI() {
        // Sticky immersive lets a swipe reveal the bars briefly before they hide again, and the
        // LAYOUT flags lay content out as if the bars were absent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void showSystemUI() {
        // Keeps the same LAYOUT flags as hideSystemUI, so content does not re-lay out when the
        // bars return.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    protected void delayedHide(int delayMillis) {
        // Removing any pending message first means repeated calls restart the delay instead of
        // queueing several hides.
        mHideHandler.removeMessages(0);
       mHideHandler.sendEmptyMessageDelayed(0, delayMillis);
    }


}
