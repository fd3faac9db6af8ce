/*
 * Tests how picks on the fretboard note selection screen feed the app's note filter. The screen is
 * reached from the scale menu. openSelection goes from the fretboard to the scale menu to the
 * selection screen, in that order, and keeps the menu in a field so later steps can check it after
 * Accept. With premium, tapped tabs become filtered notes and marked note buttons. Without
 * premium, Accept opens the premium offer and Close drops the picks.
 */
package apps.plop.piggy.guitarscales.fretboard.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridLayout;

import org.junit.Test;

import java.util.List;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.menus.scale_menu.NoteButton;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleMenuActivity;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class NoteSelectionTest extends AppTestCase {

    private ScaleMenuActivity menu;

    /**
     * Call this before tab() or any menu check, because it is what sets the menu field.
     */
    private FretboardSelectionActivity openSelection() {
        PlayableFretboardActivity fretboard = launch(PlayableFretboardActivity.class);
        tap(fretboard, "C Major");
        menu = opened(fretboard, ScaleMenuActivity.class);
        tap(menu, "Choose notes");
        return opened(menu, FretboardSelectionActivity.class);
    }

    /**
     * Tabs run string by string, 25 to a string: string index 0 is E4, index 1 is B3.
     */
    private static FretTabView tab(FretboardSelectionActivity selection, int string, int fret) {
        View board = selection.findViewById(R.id.selection_fretboard);
        // String 1, fret 1 gives index 1 * 25 + 1 = 26. The board must lay out exactly 25 tabs per
        // string for this to hit the right view.
        return tabs(board).get(string * 25 + fret);
    }

    @Test
    public void selectedNotesBecomeTheScaleMenuNoteFilter() {
        premium();
        FretboardSelectionActivity selection = openSelection();
        tab(selection, 0, 0).performClick();
        tab(selection, 0, 3).performClick();
        tab(selection, 1, 1).performClick();
        assertTrue(tab(selection, 1, 1).isInScale());
        // A long click deselects, so only string 0 at frets 0 and 3 (E4 and G4) are left to
        // accept.
        tab(selection, 1, 1).performLongClick();
        assertFalse(tab(selection, 1, 1).isInScale());

        tap(selection, "Accept");
        returned(menu, selection);
        // The stored filter values and the button indexes count from different starts: the values
        // 5 and 8 appear as marked buttons 7 and 10.
        assertEquals(List.of(5, 8), app().getFilteredNotes());
        GridLayout buttons = menu.findViewById(R.id.noteBtnGroup);
        assertTrue(((NoteButton) buttons.getChildAt(7)).isFiltered());
        assertTrue(((NoteButton) buttons.getChildAt(10)).isFiltered());
        assertFalse(((NoteButton) buttons.getChildAt(3)).isFiltered());

        tap(menu, "Choose notes");
        selection = opened(menu, FretboardSelectionActivity.class);
        // Reopening restores the accepted picks on the board.
        assertTrue(tab(selection, 0, 0).isInScale());
        tap(selection, "Clear");
        assertFalse(tab(selection, 0, 0).isInScale());
        // Clear empties both the tabs on screen and the app's stored fretboard choice.
        assertFalse(app().isNoteFretboardChosen(0, 0));
    }

    @Test
    public void withoutPremiumAcceptOffersPremiumAndLeavingDiscardsTheSelection() {
        FretboardSelectionActivity selection = openSelection();
        tab(selection, 0, 0).performClick();
        tap(selection, "Accept");
        assertTrue(dialog() instanceof PremiumOfferDialog);
        // While the offer is open, nothing has reached the note filter.
        assertTrue(app().getFilteredNotes().isEmpty());

        tap(selection, "Close");
        // Leaving without accepting also wipes the stored pick, not only the filter.
        assertFalse(app().isNoteFretboardChosen(0, 0));
    }
}
