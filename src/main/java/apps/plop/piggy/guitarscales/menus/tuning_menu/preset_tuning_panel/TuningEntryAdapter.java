/*
 * Adapter that turns the selected instrument's tuning list into list rows. Positions within the
 * list become TuningEntry rows, and one extra position at the end becomes the NewTuningEntry row.
 * Each getView call builds a new row.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel.InstrumentPanelEntry;
import apps.plop.piggy.guitarscales.tuning.Tuning;

import java.util.List;

class TuningEntryAdapter extends ArrayAdapter<InstrumentPanelEntry>
{
    private List<Tuning> tuningList;

    public TuningEntryAdapter(Context contextIn, List<Tuning> tuningListIn)
    {
        // No item array is passed; getView and getCount work from tuningList instead of the
        // ArrayAdapter's own items.
        super(contextIn, R.layout.tuning_list_entry);

        tuningList = tuningListIn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TuningPanelEntry entry;

        // Example: with 3 tunings getCount gives 4, positions 0 to 2 are tunings, and position 3
        // is the new-tuning row.
        if(position < tuningList.size())
        {
            entry = new TuningEntry(getContext(), tuningList.get(position));
        }
        else
        {
            entry = new NewTuningEntry(getContext());
        }

        return (LinearLayout) entry;
    }

    @Override
    public int getCount()
    {
        // Zero rows only when the list is empty and no instrument is selected. An empty list with
        // an instrument still yields the single new-tuning row.
        if (tuningList.size() <= 0 && (InstrumentSettings.getInstance().getSelectedInstrument() == null)) {
            return 0;
        }

        return tuningList.size() + 1;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged afterwards.
     */
    void updateList(List<Tuning> tuningListIn)
    {
        tuningList = tuningListIn;
    }
}
