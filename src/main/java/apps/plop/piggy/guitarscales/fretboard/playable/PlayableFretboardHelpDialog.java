/*
 * Builds the welcome and help dialog: a titled bulletin of headers and bullet points drawn from
 * string resources, followed by a rate-and-review button that opens the app's store listing.
 * Constructing it marks the welcome message as viewed in MyApplication. That flag is what the
 * fretboard activity checks before showing the dialog automatically, while its help button shows
 * the same dialog on demand.
 */
package apps.plop.piggy.guitarscales.fretboard.playable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinBullet;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinHeader;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSNotificationDialog;

public class PlayableFretboardHelpDialog extends VGSNotificationDialog {


    public PlayableFretboardHelpDialog(final Context context) {
        super(context);

        // Marked as soon as the dialog is built, before show is called.
        MyApplication.getInstance().welcomeMessageViewed();

        setTitleString(R.string.welcome_message);

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.whats_new_may_28_17_string));
        // The boolean passed to each bullet is true only for the last bullet of its section.
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.favorite_scales_string, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.whats_new_nov_27_17_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.save_tunings_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.favorite_tunings_string, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.coming_soon_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.new_guitar_tones, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.improved_playback_tones, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.to_get_started_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.welcome_dialog_pnt_1_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.welcome_dialog_pnt_2_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.welcome_dialog_pnt_3_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.welcome_dialog_pnt_4_string, true));

        TextView rateBtn = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Sizes are given in dp and converted to pixels by screen density. At density 2.0, the 10
        // dp bottom margin becomes 20 px and the padding becomes 20 px horizontally and 10 px
        // vertically.
        layoutParams.setMargins(0, 0, 0, (int) (10 * context.getResources().getDisplayMetrics().density));
        rateBtn.setPadding((int) (10 * context.getResources().getDisplayMetrics().density),
                (int) (5 * context.getResources().getDisplayMetrics().density),
                (int) (10 * context.getResources().getDisplayMetrics().density),
                (int) (5 * context.getResources().getDisplayMetrics().density));
        rateBtn.setLayoutParams(layoutParams);
        // Text size is set in sp, so it follows the user's font scale.
        rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rateBtn.setBackgroundResource(R.drawable.menu_button_background_accept_enabled);
        rateBtn.setText(R.string.rate_and_review_string);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String myappPackageName = context.getPackageName();
                try {
                    // The market scheme opens the store app on this package's listing. If no
                    // activity handles it, the catch opens the store's web page instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myappPackageName)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + myappPackageName)));
                }
            }
        });

        // Added last, after all the bulletin entries have been posted.
        bulletinBoard.addView(rateBtn);

    }

}
