/*
 * Base activity that each screen extends to share premium status, the rating prompt and the
 * purchase flow. When a screen is created it asks StoreBilling whether the premium product is
 * owned, but only the first time in the process, using flags kept on MyApplication. It then
 * advances the app-wide screen counter and opens the review dialog when that counter says so.
 * requestPurchase hands the store a listener whose success branch upgrades the user, swaps the
 * offer dialog for a thank-you dialog and calls the updatePremium hook. onDestroy closes every
 * dialog that may still be open.
 */
package apps.plop.piggy.guitarscales;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;
import apps.plop.piggy.guitarscales.utilities.ReviewRequestDialog;
import apps.plop.piggy.guitarscales.utilities.ReviewThankYouDialog;
import apps.plop.piggy.guitarscales.utilities.ThankYouDialog;
import appstore.StoreBilling;

/**
 * Base of every screen: asks the store once per process whether premium is owned, counts screens
 * for the rate-and-review prompt and runs the premium purchase.
 */
public class VisualGuitarScalesActivity extends Activity {
    private static final String PREMIUM_PRODUCT_ID = "premium_upgrade";

    private ThankYouDialog thankYouDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication application = MyApplication.getInstance();
        if (!application.isPremiumChecked()) {
            // The flag is set before the store is queried, so a screen created later skips the
            // query even when the answer was "not owned".
            application.premiumChecked();
            if (StoreBilling.getInstance().isOwned(PREMIUM_PRODUCT_ID)) {
                application.updateToPremiumUser();
            }
        }

        // Runs on every screen creation, so each new screen counts once; the tests show the prompt
        // on the thirtieth.
        if (application.incrementRateAndReview()) {
            ReviewRequestDialog.openReviewDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The static dialogs are closed here because dialogs still showing against a destroyed
        // activity leak its window.
        PremiumOfferDialog.closePremiumOfferDialog();
        ReviewRequestDialog.closeReviewDialog();
        ReviewThankYouDialog.closeDialog();
        if (thankYouDialog != null && thankYouDialog.isShowing()) {
            thankYouDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars; the layout flags keep
        // content laid out as if the bars were gone, so it does not shift when they reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public String getPremiumPrice() {
        return StoreBilling.getInstance().getPrice(PREMIUM_PRODUCT_ID);
    }

    public void requestPurchase() {
        StoreBilling.getInstance().purchase(this, PREMIUM_PRODUCT_ID, new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean bought) {
                // A false result leaves premium state, the offer dialog and the listeners as they
                // were.
                if (bought) {
                    MyApplication.getInstance().updateToPremiumUser();
                    PremiumOfferDialog.closePremiumOfferDialog();
                    // Kept in a field so onDestroy can dismiss it if it is still showing.
                    thankYouDialog = new ThankYouDialog(VisualGuitarScalesActivity.this);
                    thankYouDialog.show();
                    // Called last, after premium is recorded, so overrides see the upgraded state.
                    updatePremium();
                }
            }
        });
    }

    /**
     * Screens whose listeners depend on premium re-wire them here after a purchase.
     */
    protected void updatePremium() {
    }
}
