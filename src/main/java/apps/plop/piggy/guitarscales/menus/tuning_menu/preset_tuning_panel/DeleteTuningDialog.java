/*
 * Confirmation dialog that deletes one stored tuning. Pressing and holding its delete button
 * removes the tuning from the database, asks the hosting activity to rebuild its list, and closes
 * the dialog.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.tuning.Tuning;

public class DeleteTuningDialog extends VGSActionDialog {


   public DeleteTuningDialog(final Context context, final Tuning tuningIn)
   {
      super(context);

      LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.delete_tuning_dialog, null);
      addBody(dialogBody);

      setTitleString(context.getString(R.string.delete_string) + " " + tuningIn.getDisplayName());


      Button deleteButton = findViewById(R.id.dialog_delete_button_id);
      // Only a long press triggers deletion. A plain tap on this button has no handler here, so it
      // does nothing.
      deleteButton.setOnLongClickListener(new View.OnLongClickListener()
      {
         @Override
         public boolean onLongClick(View view)
         {
            // The record is removed before the list refresh so that the rebuilt list no longer
            // contains it. The cast assumes the dialog was opened from a TuningMenuActivity.
            InstrumentDatabase.getInstance().deleteTuning(tuningIn);
            ((TuningMenuActivity) context).updateTuningList();
            dismiss();

            return false;
         }
      });
   }

}
