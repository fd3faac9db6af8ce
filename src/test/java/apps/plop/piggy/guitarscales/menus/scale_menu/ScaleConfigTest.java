/*
 * Tests ScaleConfig.setFilteredState against the app's shared filters: filtered notes, a filtered
 * root, name text and favorites. Each config is built from a root and a scale looked up by name in
 * the app's scale database. setFilteredState returns whether the row passes, and it also sets the
 * match percentage and note colours, so those getters are read only after calling it.
 */
package apps.plop.piggy.guitarscales.menus.scale_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;

public class ScaleConfigTest extends AppTestCase {

    /**
     * The display name is the root's spelling plus the scale name, for example "C Major". The last
     * argument is 0 in every test.
     */
    private static ScaleConfig config(Note root, String scale) {
        return new ScaleConfig(root.getDisplayString(app().getResources()) + " " + scale,
                app().getScaleDatabase().getScale(scale), root, 0);
    }

    @Test
    public void notesFilterSetsMatchPercentageAndHighlights() {
        ScaleConfig cMajor = config(Note.C, "Major");
        app().setFilteredNote(1);
        app().setFilteredNote(2);
        app().setFilteredNote(5);
        assertTrue(cMajor.setFilteredState());
        // Two of the three filtered notes are in C Major, and 200 / 3 truncates to 66. Removing
        // note 2 below gives 100, which shows that 2 was the note outside the scale.
        assertEquals(66, cMajor.getMatchPercentage());
        assertEquals(R.color.highlighted_scale_note, cMajor.getNoteColorByHalfStep(5));
        assertEquals(R.color.unhighlighted_scale_note, cMajor.getNoteColorByHalfStep(3));

        app().removeFilteredNote(2);
        assertTrue(cMajor.setFilteredState());
        assertEquals(100, cMajor.getMatchPercentage());
    }

    @Test
    public void rootFilterExcludesOtherRootsAndColoursTheRoot() {
        app().setFilteredNote(6);
        app().setFilteredRootNote(3);
        // A root filter rejects every other root, even one whose notes match.
        assertFalse(config(Note.C, "Major").setFilteredState());
        ScaleConfig dDorian = config(Note.D, "Dorian");
        assertTrue(dDorian.setFilteredState());
        assertEquals(100, dDorian.getMatchPercentage());
        // Index 0 is the scale's root, and the root colour takes precedence over the highlight
        // colour.
        assertEquals(R.color.rooted_scale_note, dDorian.getNoteColorByIndex(0));
        assertEquals(R.color.highlighted_scale_note, dDorian.getNoteColorByHalfStep(6));

        app().clearFilteredNotes();
        // Clearing the notes also clears the root filter.
        assertTrue(config(Note.C, "Major").setFilteredState());
    }

    @Test
    public void textAndFavoriteFiltersNarrowTheRows() {
        app().setFilteredText("MAJ");
        // Upper-case text still matches "Major", so the text filter ignores case.
        assertTrue(config(Note.C, "Major").setFilteredState());
        assertFalse(config(Note.C, "Natural Minor").setFilteredState());
        app().setFilteredText("");

        app().toggleFavoriteFiltered();
        assertFalse(config(Note.C, "Major").setFilteredState());
        app().getScaleDatabase().getScale("Major").setFavorite(1, true);
        assertTrue(config(Note.C, "Major").setFilteredState());
        // Favorites are kept per root, so marking one root still leaves D Major filtered out.
        assertFalse(config(Note.D, "Major").setFilteredState());
    }

    @Test
    public void aNoteAHalfStepAboveANaturalIsSpelledFlat() {
        ScaleConfig cMinorBlues = config(Note.C, "Blues Pentatonic");
        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < cMinorBlues.getNumOfNotes(); i++) {
            notes.append(cMinorBlues.getNote(i).getDisplayString(app().getResources())).append(' ');
        }
        // Gb follows F, a natural note, while the other raised notes are spelled sharp.
        assertEquals("C D# F Gb G A# ", notes.toString());
    }
}
