/*
 * Dialog for renaming a stored tuning, changing its favorite flag, or sending it to deletion. The
 * star toggle only changes a local flag. Nothing is written until the update button is pressed.
 * Then the name and flag go to the Tuning model, to the list row that opened the dialog, and to
 * the database, and the activity's list is refreshed. Both actions require a premium user. Other
 * users get the premium offer and a toast instead.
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
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.tuning.Tuning;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class EditTuningDialog extends VGSActionDialog
{
    private final EditText tuningNameEditText;
    private final TextView duplicateTuningWarning;
    /**
     * Working copy of the tuning's favorite flag. It is applied only on update, so closing the
     * dialog any other way leaves the tuning unchanged.
     */
    private boolean favoriteState = false;
    final ImageView favToggle;

    public EditTuningDialog(final Context context, final TuningEntry tuningEntryIn)
    {
        super(context);

        LinearLayout dialogBody = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_tuning_dialog, null);
        addBody(dialogBody);

        setTitleString(R.string.edit_tuning_string);

        final Tuning tuningIn = tuningEntryIn.getTuning();

        favoriteState = tuningIn.isFavorite();

        favToggle = findViewById(R.id.fav_toggle);
        // Must run after favToggle is assigned, because updateFavorite reads that field to pick
        // the star icon.
        updateFavorite();

        tuningNameEditText = findViewById(R.id.rename_tuning_name);
        tuningNameEditText.setText(tuningIn.getDisplayName());

        duplicateTuningWarning = findViewById(R.id.duplicate_tuning_warning);
        duplicateTuningWarning.setText("");

        // Any edit to the name clears whatever message the warning view is showing.
        tuningNameEditText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                duplicateTuningWarning.setText("");
            }
        });


        TextView updateButton = findViewById(R.id.dialog_update_button_id);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium check. Without premium nothing is saved and the dialog stays open.
                if (MyApplication.getInstance().isPremiumUser()) {
                    String newTuningName = tuningNameEditText.getText().toString();
                    // An empty name skips the rename but still falls through to the favorite
                    // update below.
                    if (!newTuningName.isEmpty()) {
                        // The model is renamed first, because the row's renameTuning reads the new
                        // name back from the tuning. The database is then updated by the tuning's
                        // id.
                        tuningIn.rename(newTuningName);
                        tuningEntryIn.renameTuning();
                        InstrumentDatabase.getInstance().renameTuning(tuningIn.getDatabaseId(), newTuningName);
                    }
                    // setFavorite must precede toggleFavorite, which reads the model's flag to
                    // show or hide the row's star. The database call then stores the same flag.
                    tuningIn.setFavorite(favoriteState);
                    tuningEntryIn.toggleFavorite();
                    InstrumentDatabase.getInstance().toggleTuningFavoriteState(tuningIn);
                    ((TuningMenuActivity) context).updateTuningList();
                    dismiss();
                }
                else
                {
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.edit_tuning_premium_string, Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView deleteButton = findViewById(R.id.dialog_delete_button_id);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (MyApplication.getInstance().isPremiumUser()) {
                    // The delete confirmation replaces this dialog, so the user only ever sees one
                    // of the two at a time.
                    new DeleteTuningDialog(context, tuningIn).show();
                    dismiss();
                }
                else
                {
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.edit_tuning_premium_string, Toast.LENGTH_SHORT).show();
                }
            }
        });

        favToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the local copy flips here, and the icon is redrawn to match.
                favoriteState = !favoriteState;
                updateFavorite();
            }
        });

    }


    /**
     * Shows the filled or empty system star to match favoriteState.
     */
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
