package apps.plop.piggy.guitarscales.menus.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;

/**
 * The header of a section of the bulletin dialog, above its bullets.
 */
public class VGSDialogBulletinHeader extends TextView {

    /**
     * Bold at 16 sp, a little larger than the 14 sp bullets. stringId is a string resource id.
     */
    public VGSDialogBulletinHeader(@NonNull final Context context, int stringId) {
        super(context);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setText(stringId);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.setTextColor(ContextCompat.getColor(context, R.color.vgs_bullet_color));
        this.setTypeface(null, Typeface.BOLD);
    }
}
