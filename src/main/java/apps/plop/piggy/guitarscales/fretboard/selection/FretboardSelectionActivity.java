package apps.plop.piggy.guitarscales.fretboard.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.FretboardActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

/**
 * <p>
 * An activity showing an interactive horizontally scrolling fretboard.
 * </p>
 */
public class FretboardSelectionActivity extends FretboardActivity {
    // Inter-activity communication
    private final Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riff_filter_fretboard);
        fretboardView = findViewById(R.id.selection_fretboard);
        horView = findViewById(R.id.horView);

        if (MyApplication.getInstance().isLefty()) {
            // Mirrors the whole scroll view so left-handed players see the fretboard reversed.
            horView.setScaleX(-1); // "Flip" it horizontally
        }

        // Default result until a selection is accepted: the caller receives DO_NOTHING with result
        // code 1, so backing out changes nothing.
        Intent intent = new Intent();
        intent.putExtra("ReturnAction",
                PlayableFretboardActivity.ReturnAction.DO_NOTHING);
        setResult(1, intent);

        setupZoomBar();

        // Check if first interaction
        if (!MyApplication.getInstance().hasSelectionFretboardMessageBeenViewed()) {
            // The dialog marks the message as viewed when it is constructed, so this opens
            // automatically only once.
            new SelectionFretboardHelpDialog(this).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clear selection
        if (!MyApplication.getInstance().isPremiumUser()) {
            // Non-premium users cannot keep a selection, so leaving the screen discards it.
            // Clearing also removes the chosen notes held in MyApplication.
            clearSelection(null);
        }
        overridePendingTransition(R.anim.stay, R.anim.slide_down_out);
    }

    /**
     * Closes the menu.
     *
     * @param v The current View
     */
    public void closeMenu(View v) {
        onBackPressed();
    }

    /**
     * Clear selected notes.
     *
     * @param v The current view
     */
    public void clearSelection(View v) {
        ((SelectionFretboardView) fretboardView).clearSelectedNotes();
    }

    /**
     * Update scale values and close.
     *
     * @param v The current view
     */
    public void acceptSelection(View v) {
        if (MyApplication.getInstance().isPremiumUser()) {
            // Replaces the default result so the caller knows to update its chosen notes. The
            // filtered notes are then cleared and rebuilt from the tabs, so notes deselected since
            // the last accept do not linger.
            intent.putExtra("update_chosen_notes_key", true);
            setResult(1, intent);

            // Filter random notes on selected notes
            MyApplication.getInstance().clearFilteredNotes();
            ((SelectionFretboardView) fretboardView).filterOnSelection();

            // Reached only by premium users, so the back handler leaves the selection in place.
            onBackPressed();
        } else {
            PremiumOfferDialog.openPremiumOfferDialog(this);
            Toast.makeText(this, R.string.riff_filter_premium_string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open help dialog.
     *
     * @param v The current view
     */
    public void openHelpMenu(View v) {
        new SelectionFretboardHelpDialog(this).show();
    }
}
