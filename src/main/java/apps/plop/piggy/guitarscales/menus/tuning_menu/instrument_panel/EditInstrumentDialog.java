/*
 * Lets the user rename or delete an existing instrument, with both actions open to premium users
 * only. The name field starts with the current name, and any edit clears the warning line. Rename
 * checks the new name in order: empty, same as the current name ignoring case, then already in the
 * database. It shows a warning for the first check that fails; otherwise it renames the in-memory
 * Instrument, writes the new name by database id, refreshes the activity's instrument list and
 * closes. Delete hands off to a DeleteInstrumentDialog and closes this dialog.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.Instrument;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class EditInstrumentDialog extends VGSActionDialog {

    private final EditText instrumentNameEditText;
    private final TextView duplicateInstrumentWarning;

    public EditInstrumentDialog(final Context context, final Instrument instrumentIn) {
        super(context);

        LinearLayout instrumentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.edit_instrument_dialog,
                null);
        addBody(instrumentLayout);

        setTitleString(R.string.edit_instrument_string);

        // Setup the name editor
        instrumentNameEditText = findViewById(R.id.rename_instrument_name);
        // Prefill with the current name, which the rename branch also compares against, ignoring
        // case.
        instrumentNameEditText.setText(instrumentIn.getInstrumentName());

        // Setup the duplicate instrument warning.
        duplicateInstrumentWarning = findViewById(R.id.duplicate_instrument_warning);
        // Start blank so that no warning shows until a rename attempt fails.
        duplicateInstrumentWarning.setText("");

        instrumentNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke clears a stale warning, so a message never outlives the text that
                // caused it.
                duplicateInstrumentWarning.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Rename button event
        TextView renameButton = findViewById(R.id.dialog_rename_button_id);
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Premium status is read on each press; for non-premium users none of the checks
                // below run, and they get the offer dialog and a toast instead.
                if (MyApplication.getInstance().isPremiumUser()) {

                    // Get the name of the instrument.
                    String newInstrumentName = instrumentNameEditText.getText().toString();
                    // The existence lookup runs before the empty check, even for an empty name,
                    // but its result is only used by the third branch.
                    boolean instrumentExists = InstrumentDatabase.getInstance().doesInstrumentExist(newInstrumentName);

                    if (newInstrumentName.isEmpty()) {
                        duplicateInstrumentWarning.setText(context.getString(R.string.enter_instrument_name_string));
                    } else if (instrumentIn.getInstrumentName().toLowerCase().equals(newInstrumentName.toLowerCase())) {
                        // Reached when the name differs only in case or not at all, e.g. "Bass"
                        // renamed to "bass". This is reported with its own message instead of the
                        // general already-exists warning.
                        duplicateInstrumentWarning.setText(context.getString(R.string.instrument_same_name_string));
                    } else if (instrumentExists) {
                        duplicateInstrumentWarning.setText(context.getString(R.string.instrument_already_exists_string));
                    } else {

                        // They are all good. Rename the instrument.
                        instrumentIn.rename(newInstrumentName);

                        // Save to database.
                        InstrumentDatabase.getInstance().renameInstrument(instrumentIn.getDatabaseId(), newInstrumentName);

                        // Update the visible list.
                        ((TuningMenuActivity)context).updateInstrumentList();

                        // Disregard dialog
                        dismiss();
                    }

                } else {

                    // Let the user know that this function requires a premium account.
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.edit_instrument_premium_string, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Delete button event
        TextView deleteButton = findViewById(R.id.dialog_delete_button_id);
        // After the confirmation dialog is shown this dialog is dismissed, so backing out of the
        // confirmation does not return to the edit view.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.getInstance().isPremiumUser()) {

                    // Bring up the confirm instrument delete dialog.
                    new DeleteInstrumentDialog(context, instrumentIn).show();

                    // Disregard this dialog.
                    dismiss();

                } else {
                    // Let the user know that this function requires a premium account.
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.edit_instrument_premium_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
