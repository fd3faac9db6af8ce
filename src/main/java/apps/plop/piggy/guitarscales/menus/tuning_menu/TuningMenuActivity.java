/*
 * Hosts the tuning menu screen. It picks a right- or left-handed layout and wires up the preset,
 * custom and instrument panels plus the fret-count bar. Child views and dialogs change the shared
 * InstrumentSettings singleton, then call back into updateNotes, updateString, updateNewTuning or
 * the list updaters. Those callbacks redraw the affected panels and raise returnAction. The
 * current returnAction is packed into the result intent under the key "ReturnAction" with result
 * code 1, once on creation and again when the user backs out, so the calling fretboard screen
 * knows what to refresh.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.CustomTuningMenuBar;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.CustomTuningPanel;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.FretDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel.InstrumentPanel;
import apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel.PresetTuningPanel;

public class TuningMenuActivity extends VisualGuitarScalesActivity
{
    private PresetTuningPanel presetTuningPanel;
    private CustomTuningPanel customTuningPanel;
    private CustomTuningMenuBar menuBar;
    private InstrumentPanel instrumentPanel;

    private FretDialog dialog;

    /**
     * Result sent back to the fretboard screen. It only moves upward from DO_NOTHING to
     * UPDATE_NOTES to UPDATE_STRINGS, because updateNotes never replaces UPDATE_STRINGS.
     */
    private PlayableFretboardActivity.ReturnAction returnAction = PlayableFretboardActivity.ReturnAction.DO_NOTHING;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //set content view -------------------------------------------------------------------------
        if(!MyApplication.getInstance().isLefty())
        {
            setContentView(R.layout.activity_tuning_menu_righty); //TODO: fix or update activity for righty?
        }
        else
        {
            setContentView(R.layout.activity_tuning_menu_lefty);
        }

        instrumentPanel = findViewById(R.id.instrument_panel);
        customTuningPanel = findViewById(R.id.custom_tuning_panel);
        presetTuningPanel = findViewById(R.id.preset_tuning_panel);
        menuBar = findViewById(R.id.tuning_menu_bar_id);

        // One fret dialog is built here and reused by every setNumberOfFrets call.
        dialog = new FretDialog(TuningMenuActivity.this);

        Intent intent = new Intent();
        intent.putExtra("ReturnAction", returnAction);
        // Setting a result this early means the caller receives DO_NOTHING even if the screen
        // closes without passing through onBackPressed.
        setResult(1, intent);

        // TuningMenuHelpDialog's constructor records the message as viewed, so this automatic show
        // happens once. The local dialog here shadows the FretDialog field.
        if(!MyApplication.getInstance().hasTuningMenuMessageBeenViewed())
        {
            //activity has been launched for first time
            TuningMenuHelpDialog dialog = new TuningMenuHelpDialog(TuningMenuActivity.this);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The result is set again with the latest returnAction before super.onBackPressed finishes
        // the activity, since a result set after finishing would not reach the caller.
        Intent intent = new Intent();
        intent.putExtra("ReturnAction", returnAction);
        setResult(1, intent);
        super.onBackPressed();

        // Slide direction is mirrored for left-handed users. overridePendingTransition has to
        // follow the finish triggered just above.
        if(!MyApplication.getInstance().isLefty())
        {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
        else
        {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    public void updateNotes()
    {
        //TODO:move this method's execution to onBackPressed()?

        //entire fretboard needs to be updated with new notes
        presetTuningPanel.updateTuningList();
        customTuningPanel.refreshDrawableState();
        customTuningPanel.invalidate();

        // A string change already forces the fretboard to rebuild, so a later note-only change
        // must not downgrade it.
        if(returnAction != PlayableFretboardActivity.ReturnAction.UPDATE_STRINGS)
        {
            returnAction = PlayableFretboardActivity.ReturnAction.UPDATE_NOTES;
        }
    }

    public void updateString()
    {
        presetTuningPanel.updateTuningList();
        customTuningPanel.redrawStrings();
        customTuningPanel.refreshDrawableState();
        customTuningPanel.invalidate();
        menuBar.updateFretLabel();

        // Any string change always wins over a note change, whatever the previous value was.
        returnAction = PlayableFretboardActivity.ReturnAction.UPDATE_STRINGS;
    }

    public void updateTuningList()
    {
        presetTuningPanel.updateTuningList();
    }

    public void updateInstrumentList()
    {
        instrumentPanel.updateInstrumentList();
    }

    public void updateNewTuning()
    {
        updateString();

        // For 7 to 9 strings inclusive, a Math.random() draw below 0.05 shows the joke toast about
        // one time in twenty.
        if(InstrumentSettings.getInstance().getCurrentNumberOfStrings() >= 7 &&
                InstrumentSettings.getInstance().getCurrentNumberOfStrings() <= 9)
        {
            if(Math.random() < 0.05)
            {
                Toast.makeText(TuningMenuActivity.this, "Such djent. Much wow.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setNumberOfFrets(View v)
    {
        dialog.show();
    }

    public void openHelpMenu(View v)
    {
        TuningMenuHelpDialog dialog = new TuningMenuHelpDialog(this);
        dialog.show();
    }

    @Override
    protected void updatePremium()
    {
        presetTuningPanel.analyzePremium(this);
        presetTuningPanel.refreshDrawableState();
        presetTuningPanel.invalidate();

        customTuningPanel.analyzePremium(this);
        customTuningPanel.refreshDrawableState();
        customTuningPanel.invalidate();
    }
}
