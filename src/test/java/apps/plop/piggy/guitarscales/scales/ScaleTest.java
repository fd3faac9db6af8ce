/*
 * Unit tests for scales read from the app's scale database. Note membership is checked against a
 * root given as a half step, and degrees are counted from the root. Labels spell each letter once,
 * in the preferred accidental. The tests also cover the premium lock and the setting that shows or
 * hides the chromatic scale.
 */
package apps.plop.piggy.guitarscales.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;

public class ScaleTest extends AppTestCase {

    private static Scale scale(String name) {
        return app().getScaleDatabase().getScale(name);
    }

    @Test
    public void membershipIsRelativeToTheRoot() {
        // The first argument is the root: with root 1 (C), the notes 5, 8 and 12 are E, G and B,
        // all in C major, while 2 (C sharp) is not.
        assertTrue(scale("Major").areNotesWithScale(1, 1, 5, 8, 12));
        assertFalse(scale("Major").areNotesWithScale(1, 2));
        // With no notes besides the root, the check passes.
        assertTrue(scale("Major").areNotesWithScale(1));
        // With root 3 (D), the notes 6 (F) and 12 (B) are in D Dorian, but 7 (F sharp) is not.
        assertTrue(scale("Dorian").areNotesWithScale(3, 6, 12));
        assertFalse(scale("Dorian").areNotesWithScale(3, 7));
        assertEquals(5, scale("Minor Pentatonic").getNumNotesInScale());
        // Degrees are counted from 0 at the root, so 2 is the third degree, E, and 7 wraps round
        // to the root again.
        assertEquals(Note.E, scale("Major").getNoteInScale(Note.C, 2));
        assertEquals(Note.C, scale("Major").getNoteInScale(Note.C, 7));
        // A name the database doesn't know falls back to the Major scale.
        assertEquals(scale("Major"), scale("No Such Scale"));
    }

    @Test
    public void labelsSpellEachLetterOnceInThePreferredAccidental() {
        assertEquals(List.of("F", "G", "A", "Bb", "C", "D", "E"), scale("Major").getNoteLabels(Note.F, Accidental.FLAT));
        assertEquals(List.of("E", "F#", "G#", "A", "B", "C#", "D#"), scale("Major").getNoteLabels(Note.E, Accidental.SHARP));
        // A sharp root with a natural preference is spelled as B flat major; with a sharp
        // preference, double sharps are used instead, so no letter is repeated.
        assertEquals(List.of("Bb", "C", "D", "Eb", "F", "G", "A"),
                scale("Major").getPreferredNoteLabels(Note.A_SHARP, Accidental.NATURAL));
        assertEquals(List.of("A#", "B#", "C##", "D#", "E#", "F##", "G##"),
                scale("Major").getPreferredNoteLabels(Note.A_SHARP, Accidental.SHARP));
    }

    @Test
    public void premiumScalesUnlockOnlyForPremiumUsers() {
        assertTrue(scale("Major").isUnlocked());
        assertFalse(scale("Algerian").isUnlocked());
        // The premium upgrade changes app-wide state, and the scale's lock is read again after it.
        app().updateToPremiumUser();
        assertTrue(scale("Algerian").isUnlocked());
    }

    @Test
    public void chromaticScalesFollowTheSetting() {
        int shown = app().getScaleDatabase().getTotalNumScales();
        app().setShowChromaticScales(true);
        assertEquals(shown + 1, app().getScaleDatabase().getTotalNumScales());
        assertEquals("Chromatic", scale("Chromatic").getDisplayString());
        app().setShowChromaticScales(false);
        // The setting is turned off again, so the scale count goes back and a lookup of
        // "Chromatic" falls back to Major.
        assertEquals(shown, app().getScaleDatabase().getTotalNumScales());
        assertEquals("Major", scale("Chromatic").getDisplayString());
    }
}
