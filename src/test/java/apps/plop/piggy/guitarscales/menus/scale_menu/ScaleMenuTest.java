/*
 * Tests the scale menu, opened from the fretboard's "C Major" button. Small helpers read the list
 * adapter, the match percentage labels and the note buttons, so every check goes through the views
 * the user sees. openMenu sets the fretboard field, which later checks use to see what the menu
 * returned. The tests cover filtering by name, notes and root; choosing a scale and keeping it
 * across restart(); playback, read by reflection from GuitarString's private pool; favorites in
 * the database; premium locks; and the sharp, flat and chromatic settings.
 */
package apps.plop.piggy.guitarscales.menus.scale_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.guitar_playback.GuitarString;
import apps.plop.piggy.guitarscales.menus.scale_help_menu.ScaleHelpMenuActivity;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class ScaleMenuTest extends AppTestCase {

    private PlayableFretboardActivity fretboard;

    private ScaleMenuActivity openMenu() {
        fretboard = launch(PlayableFretboardActivity.class);
        tap(fretboard, "C Major");
        return opened(fretboard, ScaleMenuActivity.class);
    }

    private static ListView list(ScaleMenuActivity menu) {
        return menu.findViewById(R.id.scaleList);
    }

    private static void filter(ScaleMenuActivity menu, String text) {
        ((EditText) menu.findViewById(R.id.filterText)).setText(text);
    }

    private static List<String> rows(ScaleMenuActivity menu) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(menu).getAdapter().getCount(); i++) {
            // Each row view is a ScaleEntry. Names come out in adapter order, which the percentage
            // sort changes once notes are filtered.
            names.add(((ScaleEntry) row(list(menu), i)).getDisplayName());
        }
        return names;
    }

    private static int percentage(ScaleMenuActivity menu, int position) {
        ScaleEntry entry = (ScaleEntry) row(list(menu), position);
        // The label must hold digits only, or parseInt throws.
        return Integer.parseInt(((TextView) entry.findViewById(R.id.scale_match_percentage_label)).getText().toString());
    }

    /**
     * The note buttons run by half steps from A: index 3 is C.
     */
    private static NoteButton noteButton(ScaleMenuActivity menu, int index) {
        return (NoteButton) ((GridLayout) menu.findViewById(R.id.noteBtnGroup)).getChildAt(index);
    }

    private static void choose(ScaleMenuActivity menu, String name) {
        // indexOf gives -1 for a row that is filtered out, so callers first set a filter that
        // keeps the wanted row.
        tapRow(list(menu), rows(menu).indexOf(name));
    }

    @Test
    public void menuListsEveryScaleAndRootAndFiltersByNameNotesAndRoot() {
        ScaleMenuActivity menu = openMenu();
        // 56 scales, each listed under 12 roots.
        assertEquals(56 * 12, list(menu).getAdapter().getCount());

        filter(menu, "dorian");
        // Lower-case text matches "Dorian", leaving 3 scales times 12 roots.
        assertEquals(3 * 12, rows(menu).size());
        for (String name : rows(menu)) {
            assertTrue(name, name.contains("Dorian"));
        }

        // Buttons 3 and 4 are C and the half step above it.
        noteButton(menu, 3).performClick();
        noteButton(menu, 4).performClick();
        assertEquals(100, percentage(menu, 0));
        for (int i = 1; i < list(menu).getAdapter().getCount(); i++) {
            // Rows are sorted by match percentage, highest first, running from 100 down to 0.
            assertTrue(percentage(menu, i - 1) >= percentage(menu, i));
        }
        assertEquals(0, percentage(menu, list(menu).getAdapter().getCount() - 1));

        noteButton(menu, 0).performLongClick();
        // A long click makes button 0, A, the root. That leaves one row for each of the three
        // Dorian scales.
        assertEquals(3, rows(menu).size());
        for (String name : rows(menu)) {
            assertTrue(name, name.startsWith("A "));
        }

        tap(menu, "Clear notes");
        filter(menu, "");
        // Clearing the notes and the text brings back the full list and resets the button states.
        assertEquals(56 * 12, list(menu).getAdapter().getCount());
        assertFalse(noteButton(menu, 3).isFiltered());
        assertFalse(noteButton(menu, 0).isRoot());
    }

    @Test
    public void chosenScaleShowsOnTheFretboardAndSurvivesARestart() {
        ScaleMenuActivity menu = openMenu();
        filter(menu, "dorian");
        choose(menu, "D Dorian");
        // Accept is enabled only once a row has been chosen.
        assertTrue(menu.findViewById(R.id.accept_selected_scale_btn).isEnabled());
        menu.findViewById(R.id.accept_selected_scale_btn).performClick();
        returned(fretboard, menu);
        assertEquals("D Dorian", text(fretboard, R.id.open_scale_menu_btn_id));

        restart();
        // A fresh fretboard after restart() reads the chosen scale back from storage.
        assertEquals("D Dorian", text(launch(PlayableFretboardActivity.class), R.id.open_scale_menu_btn_id));
    }

    private static double frequency(Object stringThread) throws Exception {
        return (Double) field(stringThread, "frequency");
    }

    @Test
    public void playButtonPlaysTheScaleThenTheRootAnOctaveUp() throws Exception {
        ScaleMenuActivity menu = openMenu();
        filter(menu, "major");
        ScaleEntry aMajor = (ScaleEntry) row(list(menu), rows(menu).indexOf("A Major"));
        // Reads the private string pool and its next-slot index. The notes are expected in the
        // slots after that index.
        Object[] pool = (Object[]) field(GuitarString.class, "guitarStringPool");
        int next = (Integer) field(GuitarString.class, "iterator");
        // Eight notes play, A Major's seven plus the root an octave up. They fill slots next + 1
        // to next + 8, wrapping at the pool length. The last slot's frequency is set to zero so
        // the loop can tell when it has been written.
        Object last = pool[(next + 8) % pool.length];
        Field lastFrequency = last.getClass().getDeclaredField("frequency");
        lastFrequency.setAccessible(true);
        lastFrequency.set(last, 0.0);

        long start = System.currentTimeMillis();
        aMajor.findViewById(R.id.play_scale_btn).performClick();
        // Polls every 20 ms and stops after 10 s. If the last note never plays, the frequency
        // checks below fail.
        while (frequency(last) == 0 && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(20);
        }
        // Seven gaps of 300 ms separate eight notes, so at least 2100 ms must have passed.
        assertTrue(System.currentTimeMillis() - start >= 7 * 300);

        int[] halfSteps = {0, 2, 4, 5, 7, 9, 11, 12};
        for (int i = 0; i < halfSteps.length; i++) {
            // A3 is 220 Hz and each half step multiplies by 2^(1/12). For example, 12 half steps
            // gives 440 Hz, and 9 gives about 369.99 Hz. The tolerance is 0.05 Hz.
            assertEquals(220 * Math.pow(2, halfSteps[i] / 12.0), frequency(pool[(next + 1 + i) % pool.length]), 0.05);
        }
    }

    private static List<String> favorites() {
        List<String> favorites = new ArrayList<>();
        for (DBHelper.FavScaleData data : new DBHelper(app()).getAllFavScales()) {
            // Reads rows straight from the database as name plus root offset, for example "Major
            // 1" for C Major.
            favorites.add(data.name + " " + data.rootOffset);
        }
        return favorites;
    }

    @Test
    public void favoriteScalesAreStarredStoredAndFilteredForPremiumUsers() {
        premium();
        ScaleMenuActivity menu = openMenu();
        filter(menu, "major");
        // Holding a row toggles its favorite star.
        holdRow(list(menu), rows(menu).indexOf("C Major"));
        menu.findViewById(R.id.fav_filter_toggle).performClick();
        assertEquals(List.of("C Major"), rows(menu));
        menu.findViewById(R.id.fav_filter_toggle).performClick();

        restart();
        // After two restarts in a row there is still exactly one stored favorite, so loading does
        // not duplicate it.
        restart();
        assertTrue(app().getScaleDatabase().getScale("Major").isFavorited(1));
        assertEquals(List.of("Major 1"), favorites());

        menu = openMenu();
        filter(menu, "major");
        // Holding the starred row again removes the favorite, and after restart the database no
        // longer has it.
        holdRow(list(menu), rows(menu).indexOf("C Major"));
        restart();
        assertFalse(app().getScaleDatabase().getScale("Major").isFavorited(1));
        assertEquals(List.of(), favorites());

        menu = openMenu();
        menu.findViewById(R.id.fav_filter_toggle).performClick();
        assertEquals(0, list(menu).getAdapter().getCount());
        // With no favorites, the favorite filter empties the list and says so in a toast.
        assertEquals(menu.getString(R.string.no_favorite_scale_string), ShadowToast.getTextOfLatestToast());

        // A favorite stored under another language names no scale here and is passed over.
        new DBHelper(app()).insertFavScale("Dur", 0);
        restart();
        // The unmatched row is kept in the database, not deleted on load.
        assertEquals(List.of("Dur 0"), favorites());
    }

    @Test
    public void lockedScaleOpensThePremiumOfferAndUnlockedOnesSelect() {
        ScaleMenuActivity menu = openMenu();
        filter(menu, "algerian");
        choose(menu, "C Algerian");
        // Algerian is locked without premium, so choosing it opens the offer and leaves accept
        // disabled.
        assertTrue(dialog() instanceof PremiumOfferDialog);
        assertFalse(menu.findViewById(R.id.accept_selected_scale_btn).isEnabled());
        dialog().dismiss();

        filter(menu, "major");
        choose(menu, "C Major");
        assertTrue(menu.findViewById(R.id.accept_selected_scale_btn).isEnabled());
        holdRow(list(menu), rows(menu).indexOf("C Major"));
        // Favoriting also needs premium. Without it, holding a row stores nothing.
        assertTrue(dialog() instanceof PremiumOfferDialog);
        assertEquals(List.of(), favorites());
    }

    private static String noteLabel(NoteButton button) {
        return ((TextView) button.findViewById(R.id.note_button_primary_note_id)).getText().toString();
    }

    @Test
    public void scaleSettingsRespellRowsAndButtonsAndShowChromaticScales() {
        ScaleMenuActivity menu = openMenu();
        tap(menu, "Settings");
        ScaleHelpMenuActivity settings = opened(menu, ScaleHelpMenuActivity.class);
        settings.findViewById(R.id.sharpRadioBtn).performClick();
        settings.findViewById(R.id.chromatic_scales_switch).performClick();
        back(menu, settings);
        // Turning on chromatic scales adds one scale under each of the 12 roots.
        assertEquals(57 * 12, list(menu).getAdapter().getCount());
        filter(menu, "major");
        assertTrue(rows(menu).contains("A# Major"));
        // Button 1, the half step above A, follows the chosen spelling.
        assertEquals("A#", noteLabel(noteButton(menu, 1)));

        tap(menu, "Settings");
        settings = opened(menu, ScaleHelpMenuActivity.class);
        settings.findViewById(R.id.flatRadioBtn).performClick();
        // This second click turns the chromatic switch back off, as the 56 * 12 count below
        // confirms.
        settings.findViewById(R.id.chromatic_scales_switch).performClick();
        back(menu, settings);
        assertTrue(rows(menu).contains("Bb Major"));
        assertFalse(rows(menu).contains("A# Major"));
        assertEquals("Bb", noteLabel(noteButton(menu, 1)));
        filter(menu, "");
        assertEquals(56 * 12, list(menu).getAdapter().getCount());
    }
}
