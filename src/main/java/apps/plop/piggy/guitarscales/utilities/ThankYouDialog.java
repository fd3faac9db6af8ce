/*
 * Shows a purchase-complete dialog with a title and a fixed body layout. Unlike the other dialogs
 * here, it has a public constructor and no static instance, so the caller shows and dismisses it.
 */
package apps.plop.piggy.guitarscales.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;

public class ThankYouDialog extends VGSActionDialog {
    TextView titleTextView, priceTextView;
    TextView declineTextView;

    public ThankYouDialog(Context context) {
        super(context);

        setTitleString(R.string.purchase_complete_message);
        LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.thank_you_dialog, null);
        addBody(dialogBody);

        // Hides the system UI during construction, before the caller shows the dialog.
        hideSystemUI();
    }
}
