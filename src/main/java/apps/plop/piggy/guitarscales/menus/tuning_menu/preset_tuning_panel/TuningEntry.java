/*
 * One row in the tuning list, showing a tuning's name, its notes, and a star when it is a
 * favorite. Its drawable state marks it selected or unselected by comparing its tuning with the
 * one chosen in InstrumentSettings. Locked tunings get neither state. A tap makes the tuning
 * current. A long press also opens EditTuningDialog, which calls back renameTuning and
 * toggleFavorite to keep the row in step.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.tuning.Tuning;

public class TuningEntry extends LinearLayout implements TuningPanelEntry
{
    /**
     * Custom drawable states merged in onCreateDrawableState to style the row background.
     */
    private static final int[] STATE_SELECTED = {R.attr.state_selected };
    private static final int[] STATE_UNSELECTED = {R.attr.state_unselected };

    private final Tuning tuning;
    private final TextView tuningNameTextView;
    final LinearLayout favoriteButton;

    public TuningEntry(Context context, Tuning tuningIn)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tuning_list_entry, this, true);

        tuning = tuningIn;
        setBackgroundResource(R.drawable.tuning_entry);

        tuningNameTextView = findViewById(R.id.tuning_entry_name);
        renameTuning();

        TextView tuningNotesTextView = findViewById(R.id.tuning_entry_notes_label);

        tuningNotesTextView.setText(tuning.getNotesLabel(getResources()));

        favoriteButton = findViewById(R.id.fav_icon);

        // Sets the star's visibility from the tuning's current flag. It does not flip anything.
        toggleFavorite();
    }

    /**
     * Shows the star when the tuning is a favorite, and uses INVISIBLE otherwise so the row layout
     * keeps its space.
     */
    public void toggleFavorite() {
        if (tuning.isFavorite())
        {
            favoriteButton.setVisibility(View.VISIBLE);
        } else
        {
            favoriteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int[] onCreateDrawableState (int extraSpace)
    {
        // Extra slots are requested so the custom state can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        Tuning curTuning = InstrumentSettings.getInstance().getSelectedTuning();

        // Rows for locked tunings get no custom state, so only unlocked rows are styled as
        // selected or unselected.
        if(tuning.isUnlocked())
        {
            // Object identity decides selection, so the row must hold the same Tuning instance
            // that InstrumentSettings returns.
            if(curTuning == tuning)
            {
                mergeDrawableStates(drawableState, STATE_SELECTED);
            }
            else
            {
                mergeDrawableStates(drawableState, STATE_UNSELECTED);
            }
        }

        return drawableState;
    }

    public Tuning getTuning()
    {
        return tuning;
    }

    @Override
    public void processSelect()
    {
        InstrumentSettings.getInstance().setTuning(tuning);
    }

    @Override
    public void processHold()
    {
        // The held tuning becomes current before the edit dialog opens.
        processSelect();
        EditTuningDialog editTuningDialog = new EditTuningDialog(getContext(), this);
        editTuningDialog.show();
    }

    @Override
    public boolean isUnlocked()
    {
        return tuning.isUnlocked();
    }

    public void renameTuning()
    {
        // Reads the name from the model, so callers must rename the Tuning first.
        tuningNameTextView.setText(tuning.getDisplayName());
    }



}
