/*
 * A fixed list row that opens a NewInstrumentDialog. Tapping and holding do the same thing, since
 * processHold just delegates to processSelect.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;

public class NewInstrumentEntry extends LinearLayout implements InstrumentPanelEntry {

    Context context;

    public NewInstrumentEntry(Context context) {
        super(context);

        this.context = context;

        // Create the layout.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_entry_new_instrument_entry, this, true);
        // Uses its own background drawable, separate from the instrument rows, and defines no
        // selected state of its own.
        setBackgroundResource(R.drawable.new_instrument_entry);
    }

    // These are the InstrumentPanelEntry methods.
    public void processSelect() {
        // Each call builds and shows a fresh dialog.
        new NewInstrumentDialog(getContext()).show();
    }

    public void processHold() {
        processSelect();
    }
}
