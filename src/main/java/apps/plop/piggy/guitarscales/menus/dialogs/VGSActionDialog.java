package apps.plop.piggy.guitarscales.menus.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesDialog;

// Class used for various dialogs to promote the user to perform actions.
public class VGSActionDialog extends VisualGuitarScalesDialog {
    private LinearLayout bodyView;
    private TextView titleTextView;


    /**
     * Builds the layout shared by action dialogs. Subclasses set the title and add body views
     * after this returns.
     */
    protected VGSActionDialog(@NonNull final Context context) {
        super(context);
        // This must come before setContentView, because a window rejects feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vgs_action_dialog);
        this.hideSystemUI();
        // Make dialog background transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Keep the dialog from resizing when the keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Hides the system bars again whenever they reappear, so the dialog stays fullscreen while
        // it is shown.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, FULLSCREEN, or HIDE_NAVIGATION flags are set.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            VGSActionDialog.this.hideSystemUI();
                        }
                    }
                });
        // These lookups only work after setContentView above.
        titleTextView = this.findViewById(R.id.vgs_action_dialog_title_text_view);
        bodyView = this.findViewById(R.id.vgs_action_dialog_body);
    }

    protected void setTitleString(int idString) {
        titleTextView.setText(idString);
    }

    protected void setTitleString(String title) {
        titleTextView.setText(title);
    }

    /**
     * Body views stack in the order they are added.
     */
    protected void addBody(View newBody) {
        bodyView.addView(newBody);
    }

}
