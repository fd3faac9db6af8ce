/*
 * Shows a premium offer dialog that lists perk bullets and the price, and forwards a purchase tap
 * to the hosting activity. The dialog is opened and closed only through the static helpers. The
 * context must be a VisualGuitarScalesActivity, because the price and the purchase request both
 * come from it. The latest instance is kept in a static field so that other code can dismiss it.
 */
package apps.plop.piggy.guitarscales.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinBullet;

public class PremiumOfferDialog extends VGSActionDialog {
    /**
     * Holds only the most recently opened dialog. Opening again replaces this reference without
     * dismissing the earlier dialog.
     */
    static PremiumOfferDialog instance = null;
    LinearLayout premiumBulletinBoard;
    TextView priceTextView;
    TextView declineTextView;

    private PremiumOfferDialog(final Context context) {
        super(context);

        // Touching outside cannot cancel the dialog, so it closes only through decline, back or
        // closePremiumOfferDialog.
        setCanceledOnTouchOutside(false);

        setTitleString(R.string.premium_offer_dialog_title);
        LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_premium_offer, null);
        addBody(dialogBody);

        // These lookups go through the dialog rather than dialogBody, so they depend on addBody
        // having attached the inflated layout first.
        premiumBulletinBoard = findViewById(R.id.vgs_premium_dialog_body_bulletin);
        priceTextView = findViewById(R.id.price_label);
        declineTextView = findViewById(R.id.decline_btn);

        // Bullets appear in the order they are added. Only the last one, support_perk, passes
        // true.
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.perk1, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.perk2, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.perk3, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.perk4, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.perk5, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.final_perk, false));
        premiumBulletinBoard.addView(new VGSDialogBulletinBullet(context, R.string.support_perk, true));

        // The cast throws ClassCastException if the dialog is opened from any other kind of
        // Context.
        String priceString = ((VisualGuitarScalesActivity) context).getPremiumPrice();
        priceTextView.setText(context.getResources().getString(R.string.price_description, priceString));

        Button purchaseButton =  findViewById(R.id.purchase_btn);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisualGuitarScalesActivity) context).requestPurchase();
            }
        });
        declineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline closes the dialog through the normal back handling, as if the back key
                // were pressed.
                onBackPressed();
            }
        });
    }

    public static void openPremiumOfferDialog(Context context) {
        instance = new PremiumOfferDialog(context);
        instance.show();
    }

    /**
     * Does nothing if no dialog was ever opened or the latest one is already hidden.
     */
    public static void closePremiumOfferDialog() {
        if(instance != null) {
            if(instance.isShowing()) {
                instance.dismiss();
            }
        }
    }
}
