/*
 * A list row that shows one instrument's name. It draws itself as selected or unselected,
 * depending on whether its instrument is the one held by the InstrumentSettings singleton. Tapping
 * makes it the selected instrument; holding selects it and then opens an EditInstrumentDialog for
 * it.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.Instrument;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

public class InstrumentEntry extends LinearLayout implements InstrumentPanelEntry {

    private final Instrument instrument;

    public InstrumentEntry(Context context, Instrument instrumentIn) {
        super(context);

        // Create the layout.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate with attachToRoot true so the row's children become children of this
        // LinearLayout, which lets findViewById below find the name view.
        inflater.inflate(R.layout.list_entry_instrument_entry, this, true);
        setBackgroundResource(R.drawable.instrument_entry);

        String instrumentName = instrumentIn.getInstrumentName();

        // Store the instrument.
        instrument = instrumentIn;

        // Set the text.
        TextView instrumentNameTextView = findViewById(R.id.instrument_entry_name);
        instrumentNameTextView.setText(instrumentName);
        instrumentNameTextView.setTextColor(Color.BLACK);
    }

    // Draw the instrument based on whether or not it is selected.
    private static final int[] STATE_SELECTED = new int[] { R.attr.state_selected };

    private static final int[] STATE_UNSELECTED = new int[] { R.attr.state_unselected };

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Ask for two extra slots so that mergeDrawableStates has room to append the custom state.
        // The selection is read afresh each time Android rebuilds the drawable state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        InstrumentSettings instrumentSettings = InstrumentSettings.getInstance();
        Instrument currentInstrument = instrumentSettings.getSelectedInstrument();

        // This is a reference comparison: only the very same Instrument object counts as selected,
        // not a separate object with the same name.
        if (currentInstrument == instrument) {
            mergeDrawableStates(drawableState, STATE_SELECTED);
        } else {
            mergeDrawableStates(drawableState, STATE_UNSELECTED);
        }

        return drawableState;
    }

    // Return the instrument.
    public Instrument getInstrument() {
        return instrument;
    }

    // These are the InstrumentPanelEntry methods.
    public void processSelect() {
        InstrumentSettings.getInstance().setSelectedInstrument(instrument);
    }

    public void processHold() {
        processSelect();

        // Open an edit instrument dialog.
        new EditInstrumentDialog(getContext(), instrument).show();
    }
}
