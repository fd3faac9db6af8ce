package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;

/**
 * List of instruments, plus a trailing row to add a new one. Selecting an instrument lists its
 * tunings in the preset tuning panel.
 */
public class InstrumentPanel extends LinearLayout
{
    private final InstrumentEntryAdapter adapter;

    public InstrumentPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_instrument_list, this, true);

        adapter = new InstrumentEntryAdapter(getContext(), InstrumentDatabase.getInstance().getInstrumentList());

        ListView instrumentList = findViewById(R.id.instrument_panel_instrument_list);
        instrumentList.setAdapter(adapter);

        instrumentList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((InstrumentPanelEntry) view).processSelect();
                ((TuningMenuActivity) getContext()).updateTuningList();
                // Redraws the rows so the selected instrument shows as selected.
                adapter.notifyDataSetChanged();
            }
        });

        instrumentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((InstrumentPanelEntry) view).processHold();
                return true;
            }
        });
    }

    /**
     * Fetches the list again, since adding an instrument replaces it, then redraws.
     */
    public void updateInstrumentList()
    {
        adapter.updateList(InstrumentDatabase.getInstance().getInstrumentList());
        adapter.notifyDataSetChanged();
    }
}
