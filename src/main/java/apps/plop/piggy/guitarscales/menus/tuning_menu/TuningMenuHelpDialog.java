/*
 * Builds the tuning menu's help popup: a title and two headed sections, preset tuning with two
 * bullets and custom tuning with three, posted in this order. Constructing it marks the message as
 * viewed in MyApplication. The first-launch check in TuningMenuActivity therefore stops showing it
 * as soon as an instance exists, even one that is never displayed.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu;

import android.content.Context;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinBullet;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinHeader;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSNotificationDialog;

public class TuningMenuHelpDialog extends VGSNotificationDialog
{
    public TuningMenuHelpDialog(Context context)
    {
        super(context);

        MyApplication.getInstance().tuningMenuMessageViewed();

        setTitleString(R.string.tuning_menu_string);

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.preset_tuning_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.tuning_menu_help_pnt_1, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.tuning_menu_help_pnt_2, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.custom_tuning_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.tuning_menu_help_pnt_3, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.tuning_menu_help_pnt_4, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.tuning_menu_help_pnt_5, false));
    }
}
