package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.fretboard.selection.FretboardSelectionActivity;
import apps.plop.piggy.guitarscales.guitar_playback.ScalePlayback;
import apps.plop.piggy.guitarscales.menus.scale_help_menu.ScaleHelpMenuActivity;

public class ScaleMenuActivity extends VisualGuitarScalesActivity
{
    public static final String UPDATE_CHOSEN_NOTES = "update_chosen_notes_key";
    public static final String CHROMATIC_SCALES_KEY = "chromatic_scales_key";
    public static final String ACCIDENTAL_PREF_KEY = "accidental_pref_key";

    private ScaleMenu scaleMenu;

    /**
     * Return actions of this menu.
     */
    public enum ReturnAction
    {
        UPDATE_SETTINGS,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_menu);

        // Setup the view
        scaleMenu = findViewById(R.id.scale_menu);

        // Setup a preliminary intent used to specify the return action
        Intent intent = new Intent();
        // Default result in case the activity finishes without going through onBackPressed.
        intent.putExtra("ReturnAction", PlayableFretboardActivity.ReturnAction.DO_NOTHING);
        setResult(RESULT_OK, intent);

        // Check to see if the help message has ever been viewed for this menu. If not,
        // show a help dialog
        if(!MyApplication.getInstance().hasScaleMenuMessageBeenViewed())
        {
            new ScaleMenuHelpDialog(this).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Return a result stating that the notes should be updated
        Intent intent = new Intent();
        intent.putExtra("ReturnAction", PlayableFretboardActivity.ReturnAction.UPDATE_NOTES);
        // Result code 1 equals RESULT_FIRST_USER, which is distinct from the RESULT_OK set in
        // onCreate.
        setResult(1, intent);

        // Playback is stopped before the menu closes, as it is before every other screen change
        // here.
        ScalePlayback.stopCurrentScalePlayback();

        // Destroy this activity and return back to the previous activity
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing menu slides down.
        overridePendingTransition(R.anim.stay, R.anim.slide_down_out);
    }

    /**
     * Triggers the onBackPressed method
     * @param v Current view. Not used.
     */
    public void closeMenu(View v)
    {
        onBackPressed();
    }

    /**
     * Called when the clear button is pressed
     * Removes the chosen notes and refreshes the scale lists
     *
     * @param v current view
     */
    public void clearChosenNotes(View v)
    {
        MyApplication.getInstance().clearFilteredNotes();
        // The filtered notes are cleared first, so the reFilter inside refreshScaleLists finds
        // none to restore.
        scaleMenu.refreshScaleLists();
    }

    /**
     * Opens up the FretboardSelectionActivity to choose a custom fretboard type
     *
     * @param view Current view, not used
     */
    public void fretboardChooseMode(View view)
    {
        ScalePlayback.stopCurrentScalePlayback();
        Intent intent = new Intent(this, FretboardSelectionActivity.class);
        // Both child screens use request code 1. onActivityResult ignores the code and decides by
        // the extras present.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_up_in, R.anim.stay);
    }

    /**
     * Get result from one of the embedded activity
     *
     * @param requestCode The request code passed to the startActivityForResult method call that created this activity
     * @param resultCode The result code passed by the activity that was called
     * @param data Intent passed by the activity that returned
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // If the activity returned without data and was cancelled
        if (data == null && resultCode == RESULT_CANCELED)
        {
            // Labels are reassigned before the rebuild, so reFilter restores filters onto the
            // updated buttons.
            scaleMenu.assignNoteButtonLabels();
            scaleMenu.refreshScaleLists();
        }
        else
        {
            // Update the notes and the scales to match the chosen notes
            if (data.hasExtra(UPDATE_CHOSEN_NOTES))
            {
                scaleMenu.assignNoteButtonLabels();
                scaleMenu.refreshScaleLists();
            }

            if (data.hasExtra(CHROMATIC_SCALES_KEY))
            {
                // A change to the chromatic scales alters only the scale list, not the button
                // labels.
                scaleMenu.refreshScaleLists();
            }

            // Check to see if the accidental preference has been changed
            if (data.hasExtra(ACCIDENTAL_PREF_KEY))
            {
                scaleMenu.assignNoteButtonLabels();
                scaleMenu.refreshScaleLists();
            }

        }
    }

    /**
     * Switch over to the ScaleHelpMenuActivity.
     *
     * @param v Current view
     */
    public void openSettingsMenu(View v)
    {
        ScalePlayback.stopCurrentScalePlayback();
        Intent i = new Intent(this, ScaleHelpMenuActivity.class);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_left_in, R.anim.stay);
    }

    /**
     * Show a dialog describing the scale menu features.
     *
     * @param v Current view
     */
    public void openHelpMenu(View v)
    {
        ScalePlayback.stopCurrentScalePlayback();
        new ScaleMenuHelpDialog(this).show();
    }

    @Override
    protected void updatePremium()
    {
        // Only the item click listener is re-installed for the new premium state.
        // setScaleItemOnClick also rebuilds the lists and clears the selection.
        scaleMenu.setScaleItemOnClick(this);
        scaleMenu.invalidate();
        scaleMenu.refreshDrawableState();
    }
}
