/*
 * Final row of the tuning list, used to create a tuning. Tapping or holding it opens
 * NewTuningDialog, and it always reports itself as unlocked.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;

public class NewTuningEntry extends LinearLayout implements TuningPanelEntry
{
    Context context;

    public NewTuningEntry(Context context)
    {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the row layout directly into this LinearLayout.
        inflater.inflate(R.layout.list_entry_new_tuning_entry, this, true);
        setBackgroundResource(R.drawable.new_tuning_entry);
    }

    @Override
    public void processSelect()
    {
        NewTuningDialog newTuningDialog = new NewTuningDialog(getContext());
        newTuningDialog.show();
    }

    @Override
    public void processHold()
    {
        // A long press behaves exactly like a tap.
        processSelect();
    }

    @Override
    public boolean isUnlocked()
    {
        // Always true, so the panel's locked-row branch never blocks this row for non-premium
        // users.
        return true;
    }

}
