/*
 * Collects a name and adds a new instrument to the InstrumentDatabase singleton, for premium users
 * only. The warning line starts blank and is cleared on every edit of the name field. Pressing
 * create rejects an empty name, or one the database reports as already existing, and shows the
 * matching warning. Otherwise it adds the instrument, refreshes the hosting activity's instrument
 * list and closes. Non-premium users get the premium offer dialog and a short toast instead.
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
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class NewInstrumentDialog extends VGSActionDialog {

    private final EditText instrumentNameEditText;
    private final TextView duplicateInstrumentWarning;

    public NewInstrumentDialog(final Context context) {
        super(context);

        LinearLayout instrumentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.new_instrument_dialog,
                null);
        addBody(instrumentLayout);

        setTitleString(R.string.add_new_instrument_string);

        // Setup the duplicate instrument warning.
        duplicateInstrumentWarning = findViewById(R.id.duplicate_instrument_warning);
        duplicateInstrumentWarning.setText("");

        // Unlike the edit dialog, this field is not prefilled, so pressing create without typing
        // hits the empty-name warning.
        instrumentNameEditText = findViewById(R.id.newInstrumentName);

        // Clear the warning when the name changes.
        instrumentNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                duplicateInstrumentWarning.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Create instrument button event
        TextView createButton = findViewById(R.id.dialog_create_button_id);
        // Only the success path casts the context to TuningMenuActivity, so a different host fails
        // only when a valid name is actually created.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Premium status is read on each press; nothing is checked or stored for
                // non-premium users.
                if (MyApplication.getInstance().isPremiumUser()) {

                    String instrumentName = instrumentNameEditText.getText().toString();
                    boolean instrumentExists = InstrumentDatabase.getInstance().doesInstrumentExist(instrumentName);

                    // Empty is tested first, so an empty name always gets the enter-a-name
                    // message, whatever the existence lookup returned.
                    if (instrumentName.isEmpty()) {
                        // Both failure branches make the warning visible; the success branch
                        // leaves its visibility untouched and closes the dialog.
                        duplicateInstrumentWarning.setVisibility(View.VISIBLE);
                        duplicateInstrumentWarning.setText(context.getString(R.string.enter_instrument_name_string));
                    } else if (instrumentExists) {
                        duplicateInstrumentWarning.setVisibility(View.VISIBLE);
                        duplicateInstrumentWarning.setText(context.getString(R.string.instrument_already_exists_string));
                    } else {

                        // Add to the database.
                        InstrumentDatabase.getInstance().addInstrument(instrumentName);

                        // Update the instrument list.
                        ((TuningMenuActivity)context).updateInstrumentList();

                        // Disregard dialog
                        dismiss();
                    }
                } else {

                    // Let the user know that this function requires a premium account.
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.add_new_instrument_premium_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
