/*
 * Shows a confirmation dialog that removes one instrument only when its delete button is
 * long-pressed. The constructor inflates the body, titles the dialog with the instrument's name
 * and wires the button. A long press deletes the instrument from the InstrumentDatabase singleton,
 * refreshes the hosting activity's instrument and tuning lists, and then closes the dialog.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.Instrument;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;

public class DeleteInstrumentDialog extends VGSActionDialog {

    public DeleteInstrumentDialog(final Context context, final Instrument instrumentIn) {
        super(context);

        LinearLayout instrumentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.delete_instrument_dialog,
                null);
        addBody(instrumentLayout);

        // The title is the localized delete word, a space, then the instrument's current name.
        setTitleString(context.getString(R.string.delete_string) + " " + instrumentIn.getInstrumentName());

        // Delete button event, triggered by a long press
        Button deleteButton = findViewById(R.id.dialog_delete_button_id);
        // No ordinary click listener is set here, so only a long press deletes. The context must
        // be a TuningMenuActivity, or the casts inside throw ClassCastException after the database
        // delete has already happened.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Delete
                InstrumentDatabase.getInstance().deleteInstrument(instrumentIn);
                ((TuningMenuActivity)context).updateInstrumentList();
                ((TuningMenuActivity)context).updateTuningList();

                // Disregard dialog
                dismiss();

                return false;
            }
        });
    }
}
