/*
 * Feeds the instrument panel's list with one InstrumentEntry per instrument, followed by a single
 * trailing NewInstrumentEntry. Positions are resolved against the held instrument list rather than
 * ArrayAdapter's own item storage.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.Instrument;

import java.util.List;

class InstrumentEntryAdapter extends ArrayAdapter<InstrumentPanelEntry>{

    private List<Instrument> instruments;

    public InstrumentEntryAdapter(Context contextIn, List<Instrument> instrumentsIn) {
        super(contextIn, R.layout.list_entry_instrument_entry);

        instruments = instrumentsIn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With three instruments, getCount is 4: positions 0 to 2 give instrument rows and
        // position 3 gives the add row.
        if (position < instruments.size()) {
            return new InstrumentEntry(getContext(), instruments.get(position));
        } else {
            return new NewInstrumentEntry(getContext());
        }
    }

    @Override
    public int getCount() {
        return instruments.size() + 1;
    }

    /**
     * Only swaps the list reference; it does not itself notify the view of the change.
     */
    void updateList(List<Instrument> instrumentListIn) {
        instruments = instrumentListIn;
    }
}
