/*
 * Builds one horizontal row for a bulletin list: a bold dash followed by a bold message, both 14
 * sp in the bullet color. The message comes from a string resource. When the row is the last one
 * in its section, the message gets a bottom margin so that the next section stands apart.
 */
package apps.plop.piggy.guitarscales.menus.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;

/**
 * This view item represents a single bullet of the bulletin dialog.
 * It has a bullet and text message.
 */
public class VGSDialogBulletinBullet extends LinearLayout {

    /**
     * bulletMessage is a string resource id that is passed to setText, not literal text;
     * isLastBullet only decides whether the bottom margin is added.
     */
    public VGSDialogBulletinBullet(@NonNull final Context context,
                                   int bulletMessage,
                                   boolean isLastBullet) {
        super(context);

        // Wrap-content in both directions, so the row is only as wide and tall as the dash plus
        // the message.
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.HORIZONTAL);

        TextView bullet = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        bullet.setLayoutParams(params);
        bullet.setText("-");
        bullet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bullet.setTextColor(ContextCompat.getColor(context, R.color.vgs_bullet_color));
        bullet.setTypeface(null, Typeface.BOLD);

        TextView text = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.LEFT;
        if (isLastBullet) { // put a margin on the bottom of last bullet in this bulletin section
            // Get number of pixels per dp based on screen density
            float dpi = Resources.getSystem().getDisplayMetrics().density;
            // Converts 10 dp to pixels using the system display density, truncated to int; at a
            // density of 2.0 this gives a 20 px bottom margin, and at 1.5 it gives 15 px.
            params2.setMargins(0, 0, 0, (int) (10 * dpi)); // bottom margin
        }
        text.setLayoutParams(params2);
        text.setText(bulletMessage);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(ContextCompat.getColor(context, R.color.vgs_bullet_color));
        text.setTypeface(null, Typeface.BOLD);

        this.addView(bullet);
        this.addView(text);
    }

}
