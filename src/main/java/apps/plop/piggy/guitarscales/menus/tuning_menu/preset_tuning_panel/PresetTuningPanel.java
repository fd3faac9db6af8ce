/*
 * List panel showing the selected instrument's tunings, followed by a row for creating a new one.
 * A TuningEntryAdapter builds the rows. Tap and long-press handlers forward to each row's
 * TuningPanelEntry methods, then tell the activity to update and redraw the list so selection
 * highlighting follows the current tuning. Premium users may use every row. Others are stopped at
 * rows that report themselves locked and get the premium offer. updateTuningList swaps in a fresh
 * list from InstrumentSettings.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class PresetTuningPanel extends LinearLayout
{
    /**
     * Holds the list that updateTuningList replaces. Both item listeners call it to redraw rows
     * after an action.
     */
    private final TuningEntryAdapter adapter;
    ListView tuningList;

    public PresetTuningPanel(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_preset_tuning_list, this, true);

        // Seeded with the selected instrument's tunings at construction. It is refreshed only
        // through updateTuningList.
        adapter = new TuningEntryAdapter(
            getContext(),
            InstrumentSettings.getInstance().getSelectedTuningList());

        tuningList = findViewById(R.id.tuning_panel_tuning_list);
        tuningList.setAdapter(adapter);
        tuningList.setClickable(true);
        tuningList.setEnabled(true);
        tuningList.setFocusable(true);
        tuningList.setFocusableInTouchMode(true);

        // Installs the listeners for the current premium state. Calling analyzePremium again
        // replaces them, because each setOn... call overwrites the earlier listener.
        analyzePremium(context);
    }

    public void analyzePremium(final Context context)
    {
        // Premium branch: handlers call processSelect and processHold without checking isUnlocked.
        if(MyApplication.getInstance().isPremiumUser()) {

            // Returning false leaves every touch to the ListView's own handling, so item clicks
            // still fire.
            tuningList.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return false;
                }
            });

            tuningList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ((TuningPanelEntry)view).processSelect();
                    ((TuningMenuActivity) getContext()).updateNewTuning();
                    // Forces the rows to be rebuilt, so each TuningEntry recomputes its selected
                    // or unselected drawable state against the newly chosen tuning.
                    adapter.notifyDataSetChanged();
                }
            });

            tuningList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ((TuningPanelEntry)view).processHold();
                    ((TuningMenuActivity) getContext()).updateNewTuning();
                    adapter.notifyDataSetChanged();

                    // Returning true consumes the long press, so the item click listener does not
                    // also run for the same gesture.
                    return true;
                }

            });
        }
        else
        {
            tuningList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Non-premium branch: a locked row gets the premium offer and toast instead of
                    // being selected, and the list is not redrawn.
                    if (((TuningPanelEntry) view).isUnlocked()) {
                        ((TuningPanelEntry) view).processSelect();
                        ((TuningMenuActivity) getContext()).updateNewTuning();
                        adapter.notifyDataSetChanged();
                    } else {
                        PremiumOfferDialog.openPremiumOfferDialog(context);
                        Toast.makeText(context, R.string.alternate_new_tuning_premium_string, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            tuningList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (((TuningPanelEntry) view).isUnlocked()) {
                        ((TuningPanelEntry) view).processHold();
                        ((TuningMenuActivity) getContext()).updateNewTuning();
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        PremiumOfferDialog.openPremiumOfferDialog(context);
                        Toast.makeText(context, R.string.alternate_new_tuning_premium_string, Toast.LENGTH_SHORT).show();
                    }

                    // The long press is consumed whether or not the row was unlocked.
                    return true;
                }

            });
        }
    }

    /**
     * Re-reads the list from InstrumentSettings, which may now refer to another instrument or hold
     * added or removed tunings. The adapter is then told to redraw.
     */
    public void updateTuningList()
    {
        adapter.updateList(InstrumentSettings.getInstance().getSelectedTuningList());
        adapter.notifyDataSetChanged();
    }

    public void scrollToEntry(TuningEntry tuningEntry)
    {
        // Resolves the row's list position from the view and scrolls so that row is at the top.
        tuningList.setSelection(tuningList.getPositionForView(tuningEntry));
    }

}
