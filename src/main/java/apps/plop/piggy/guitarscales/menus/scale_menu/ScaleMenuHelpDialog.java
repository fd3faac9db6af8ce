package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.content.Context;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinBullet;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinHeader;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSNotificationDialog;

/**
 * The context-specific dialog used to describe the functionality of the Scale Menu
 */
public class ScaleMenuHelpDialog extends VGSNotificationDialog
{
    /**
     * Constructor which fills the dialog with bullets describing how to use the scale menu
     *
     * @param context Needed to access resource
     */
    public ScaleMenuHelpDialog(Context context)
    {
        super(context);

        // The message counts as viewed as soon as the dialog is constructed, so the check in
        // ScaleMenuActivity.onCreate shows it automatically only once.
        MyApplication.getInstance().scaleMenuMessageViewed();

        //Set the title
        setTitleString(R.string.scale_menu_string);

        // Add header/bullet combos to the dialog
        postToBulletin(new VGSDialogBulletinHeader(context, R.string.filter_by_scale_name_string));
        // Each header is followed by the bullets that belong to it.
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.filter_by_scale_name_pnt_1_string, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.filter_by_scale_notes_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.scale_menu_help_pnt_1_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.scale_menu_help_pnt_2_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.scale_menu_help_pnt_3_string, true));

        postToBulletin(new VGSDialogBulletinHeader(context, R.string.choosing_a_scale_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.scale_menu_help_pnt_4_string, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.scale_menu_help_pnt_5_string, false));
    }
}
