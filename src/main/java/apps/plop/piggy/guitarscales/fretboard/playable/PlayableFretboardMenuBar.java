/*
 * A horizontal menu bar that inflates its own layout and shows the current root-and-scale name and
 * the current tuning name on its two buttons. The labels change only when update() is called,
 * which the fretboard activity does in onCreate and on every resume.
 */
package apps.plop.piggy.guitarscales.fretboard.playable;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

public class PlayableFretboardMenuBar extends LinearLayout {

    private final TextView scaleMenuBtn;
    private final TextView tuningMenuBtn;

    public PlayableFretboardMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot puts the inflated children inside this LinearLayout, so
        // the button lookups below find them.
        mInflater.inflate(R.layout.menu_bar_main_fretboard, this, true);

        scaleMenuBtn = findViewById(R.id.open_scale_menu_btn_id);
        tuningMenuBtn = findViewById(R.id.open_tuning_menu_btn_id);
    }

    private void updateScaleDisplayString() {
        // Requires the view's context to be an Activity, because the cast reaches MyApplication
        // through it.
        MyApplication myApplication = (MyApplication) ((Activity) getContext()).getApplication();

        String displayString = myApplication.getCurrentRootNoteName() + " " + myApplication.getCurrentScaleName();
        scaleMenuBtn.setText(displayString);
    }

    private void updateTuningDisplayString() {
        String displayString = InstrumentSettings.getInstance().getCurrentTuningName();
        tuningMenuBtn.setText(displayString);
    }

    public void update() {

        updateScaleDisplayString();
        updateTuningDisplayString();

    }

}
