/*
 * Builds the help dialog for the note-selection fretboard: constructing it records in the
 * application singleton that the message was seen, then sets the title and posts a header followed
 * by three bullet points.
 */
package apps.plop.piggy.guitarscales.fretboard.selection;

import android.content.Context;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinBullet;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSDialogBulletinHeader;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSNotificationDialog;

/**
 * Class SelectionFretboardHelpDialog
 * <p>
 * Dialog with helpful instructions about the FretboardSelectionActivity.
 */
public class SelectionFretboardHelpDialog extends VGSNotificationDialog {
    public SelectionFretboardHelpDialog(Context context) {
        super(context);
        // The flag is set at construction, before any show call, so merely building this dialog
        // counts as viewing it, whether it opens automatically or from the help button.
        MyApplication.getInstance().selectionFretboardMessageViewed();

        setTitleString(R.string.riff_filter_menu_string);
        postToBulletin(new VGSDialogBulletinHeader(context, R.string.to_get_started_string));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.riff_filter_menu_help_pnt_1, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.riff_filter_menu_help_pnt_2, false));
        postToBulletin(new VGSDialogBulletinBullet(context, R.string.riff_filter_menu_help_pnt_3, false));
    }
}
