/*
 * Dialog that saves the instrument's current tuning as a new named entry. It shows the current
 * tuning's name for reference, takes a new name and an optional favorite flag, and for premium
 * users serialises the tuning and adds it to the database under the selected instrument. Then it
 * refreshes the tuning list in the hosting activity. An empty name keeps the dialog open with a
 * prompt. Non-premium users get the premium offer and a toast.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.Instrument;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.tuning.Tuning;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class NewTuningDialog extends VGSActionDialog
{
    private final TextView duplicateTuningWarning;
    private final EditText tuningNameEditText;
    /**
     * Starts false, so a new tuning is saved as non-favorite unless the star is tapped.
     */
    private boolean favoriteState = false;
    final ImageView favToggle;

    public NewTuningDialog(final Context context)
    {
        super(context);

        LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_tuning_dialog, null);
        addBody(dialogBody);

        setTitleString(R.string.add_new_tuning_string);

        InstrumentSettings.getInstance().getCurrentTuning();

        TextView newTuningNotesString = findViewById(R.id.new_tuning_notes);
        // Displays the name of the tuning that will be saved, taken from the current settings.
        newTuningNotesString.setText(InstrumentSettings.getInstance().getCurrentTuningName());

        favToggle = findViewById(R.id.new_tuning_fav_toggle);
        favToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                favoriteState = !favoriteState;
                updateFavorite();
            }
        });
        // Sets the initial empty-star icon, since favoriteState is false at this point.
        updateFavorite();

        duplicateTuningWarning = findViewById(R.id.duplicate_tuning_warning);
        duplicateTuningWarning.setText("");
        tuningNameEditText = findViewById(R.id.new_tuning_name);

        // Clears the warning line whenever the name text changes, so a stale prompt disappears as
        // the user types.
        tuningNameEditText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                duplicateTuningWarning.setText("");
            }
        });


        TextView createButton = findViewById(R.id.dialog_create_button_id);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium gate. Non-premium users reach the else branch and nothing is added.
                if (MyApplication.getInstance().isPremiumUser()) {
                    String tuningName = tuningNameEditText.getText().toString();
                    // An empty name reuses the warning view to ask for a name, and returns without
                    // saving or dismissing.
                    if (tuningName.isEmpty())
                    {
                        duplicateTuningWarning.setText(context.getString(R.string.enter_tuning_name_string));
                    }
                    else
                    {
                        // The tuning and instrument are read when create is pressed, not when the
                        // dialog opened. The tuning is converted to its storage string using the
                        // app resources.
                        Tuning tuning = InstrumentSettings.getInstance().getCurrentTuning();
                        Instrument instrument = InstrumentSettings.getInstance().getSelectedInstrument();
                        String exportString = tuning.getStorageString(context.getResources());
                        // Arguments are the typed name, the selected instrument, the literal true,
                        // the storage string, and the star state.
                        InstrumentDatabase.getInstance().addTuning(
                            tuningName,
                            instrument,
                            true,
                            exportString,
                            favoriteState);
                        ((TuningMenuActivity) context).updateTuningList();
                        // Dismissed only after the activity list has been refreshed with the new
                        // entry.
                        dismiss();
                    }
                }
                else {

                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.add_new_tuning_premium_string, Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    private void updateFavorite()
    {
        if(favoriteState)
        {
            favToggle.setImageResource(android.R.drawable.btn_star_big_on);
        }
        else {
            favToggle.setImageResource(android.R.drawable.btn_star_big_off);
        }
    }

}
