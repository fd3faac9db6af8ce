/*
 * Shows a thank-you dialog after the user chooses to rate, with only a title and a fixed body
 * layout. It is opened through openDialog and is dismissed by closeDialog when still showing.
 */
package apps.plop.piggy.guitarscales.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;

public class ReviewThankYouDialog extends VGSActionDialog {

    /**
     * References only the latest dialog, which is replaced on each openDialog call.
     */
    private static ReviewThankYouDialog instance;

    private ReviewThankYouDialog(Context context) {
        super(context);

        this.setTitleString(R.string.review_thank_you_message);
        LinearLayout body = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.review_thank_you_dialog, null);
        addBody(body);

        // Called from the constructor, so the system UI is hidden before show.
        hideSystemUI();
    }
    public static void openDialog(Context context) {
        instance = new ReviewThankYouDialog(context);
        instance.show();
    }

    public static void closeDialog() {
        if(instance != null) {
            if(instance.isShowing()) {
                instance.dismiss();
            }
        }
    }
}
