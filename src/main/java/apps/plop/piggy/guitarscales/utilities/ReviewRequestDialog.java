/*
 * Asks the user to rate the app and gives three choices. Rate opens the app's store page, closes
 * this dialog and then shows ReviewThankYouDialog. Decline shows a short toast and closes. Maybe
 * later only closes. Rate and decline both call MyApplication.stopRateAndReview, but maybe later
 * does not.
 */
package apps.plop.piggy.guitarscales.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;

public class ReviewRequestDialog extends VGSActionDialog {

    /**
     * Only the latest dialog is tracked, and openReviewDialog overwrites it.
     */
    static ReviewRequestDialog instance = null;
    TextView maybeLaterTextView;
    TextView declineTextView;

    private ReviewRequestDialog(final Context context) {
        super(context);

        setTitleString(R.string.please_rate_and_review_string);
        LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_rate_review, null);
        addBody(dialogBody);

        maybeLaterTextView = findViewById(R.id.maybe_later_btn);
        declineTextView = findViewById(R.id.decline_btn);

        Button purchaseButton =  findViewById(R.id.rate_btn);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the store is launched, so the request is stopped even if both launch
                // attempts fail.
                MyApplication.getInstance().stopRateAndReview();
                final String myappPackageName = context.getPackageName();
                // Tries the market: scheme first. If no activity handles it, the fallback opens
                // the same package page as a web URL.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+myappPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+myappPackageName)));
                }
                // The dialog closes before the thank-you dialog opens, so the two are never on
                // screen together.
                onBackPressed();
                ReviewThankYouDialog.openDialog(context);
            }
        });
        declineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().stopRateAndReview();
                Toast.makeText(context,":'(", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
        // Leaves the rate-and-review state unchanged, so the request can be shown again later.
        maybeLaterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void openReviewDialog(Context context) {
        instance = new ReviewRequestDialog(context);
        instance.show();
    }

    public static void closeReviewDialog() {
        if(instance != null) {
            if(instance.isShowing()) {
                instance.dismiss();
            }
        }
    }
}
