package apps.plop.piggy.guitarscales.menus.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesDialog;

/**
 * This class is used for various "notification" dialogs around visual guitar scales
 * that display information primarily through a "bulletin" board.
 */
public class VGSNotificationDialog extends VisualGuitarScalesDialog {

    public LinearLayout bulletinBoard;
    private TextView titleTextView;


    /**
     * Same setup as the action dialog, except that the screen behind is not dimmed and the body is
     * a bulletin board.
     */
    protected VGSNotificationDialog(@NonNull final Context context) {
        super(context);
        // This must come before setContentView, because a window rejects feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vgs_bulletin_dialog);
        this.hideSystemUI();
        // Don't dim the screen behind the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Make dialog background transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Hides the system bars again whenever they reappear, so the dialog stays fullscreen while
        // it is shown.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, FULLSCREEN, or HIDE_NAVIGATION flags are set.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            VGSNotificationDialog.this.hideSystemUI();
                        }
                    }
                });
        // These lookups only work after setContentView above.
        titleTextView = this.findViewById(R.id.vgs_dialog_title_text_view);
        bulletinBoard = this.findViewById(R.id.vgs_body_bulletin);
    }

    // Sets the title at the top of this dialog.
    protected void setTitleString(int idString) {
        titleTextView.setText(idString);
    }

    // Post a new component to the bulletin board.
    protected void postToBulletin(View newComponent) {
        bulletinBoard.addView(newComponent);
    }

    // Put a space or line between items in bulletin board.
    protected void postBulletinBreak() {
        // Set bottom margin to last added bulletin added to board.
        TextView lastBulletin = (TextView) bulletinBoard.getChildAt(bulletinBoard.getChildCount() - 1);
        // The board needs at least one child, and the last child must be a TextView. On an empty
        // board or with a last child of another type, this method throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastBulletin.getLayoutParams();

        // Get number of pixels per dp based on screen density
        float dpi = Resources.getSystem().getDisplayMetrics().density;
        // Truncated to whole pixels, so 5 dp at density 1.5 is 7.5 and becomes 7 px. This call
        // replaces all four margins, so any left, top or right margin set earlier is reset to 0.
        params.setMargins(0,0,0, (int)(5 * dpi)); // bottom margin (5 dp)
        lastBulletin.setLayoutParams(params);
    }

}
