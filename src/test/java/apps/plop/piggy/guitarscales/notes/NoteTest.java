/*
 * Unit tests for note arithmetic, spelling and pitch. Half steps are numbered 1 to 12 with C as 1,
 * so C sharp is 2, A is 10 and B flat is 11. The tests check that shifts wrap back into that
 * range, that a note is spelled against a given letter with the needed sharps or flats, that
 * octave-bearing notes cross octaves and survive a storage-string round trip, and that frequencies
 * match equal temperament.
 */
package apps.plop.piggy.guitarscales.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import org.junit.Test;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.utilities.Frequency;

public class NoteTest extends AppTestCase {

    @Test
    public void halfStepArithmeticStaysWithinOneToTwelve() {
        // 11 + 3 = 14 wraps to 2, while 9 + 3 = 12 stays 12 because the range ends at 12, not 11;
        // a shift of 24 spans two whole octaves, so 12 comes back as 12.
        assertEquals(2, Note.shiftHalfStepUp(11, 3));
        assertEquals(12, Note.shiftHalfStepUp(9, 3));
        assertEquals(12, Note.shiftHalfStepUp(12, 24));
        assertEquals(3, Note.A.getNoteOffset(1));
        assertEquals(0, Note.C.getNoteOffset(1));
        assertEquals(Note.D_FLAT, Note.C.shiftNoteUp(1, Accidental.FLAT));
        assertEquals(Note.C_SHARP, Note.C.shiftNoteUp(1, Accidental.NATURAL));
        assertEquals(Note.C, Note.B.shiftNoteUp(1, Accidental.FLAT));
        assertEquals(Note.A_SHARP, Note.A.getNextNoteUp(Accidental.SHARP));
        assertEquals(Note.C_SHARP, Note.getNoteByHalfStep(2, null));
        // Half step 1 has no flat spelling among the notes, so the forced lookup gives null rather
        // than another spelling.
        assertNull(Note.getNoteByHalfStepForced(1, Accidental.FLAT));
        assertEquals(Note.B_FLAT, Note.A_SHARP.getNoteFromOffset(Accidental.FLAT));
    }

    @Test
    public void spellingFollowsTheLetterAndThePreferredAccidental() {
        Resources resources = app().getResources();
        assertEquals("Fb", Note.E.getPreferredNoteLabel(NoteLetter.F, Accidental.FLAT));
        assertEquals("B#", Note.C.getPreferredNoteLabel(NoteLetter.B, Accidental.SHARP));
        // D sharp lies three half steps above C, so spelling it on the letter C needs three
        // sharps.
        assertEquals("C###", Note.D_SHARP.getPreferredNoteLabel(NoteLetter.C, Accidental.SHARP));
        // With a natural preference, the flat spelling on E is used, as the label is built on the
        // given letter.
        assertEquals("Eb", Note.D_SHARP.getPreferredNoteLabel(NoteLetter.E, Accidental.NATURAL));
        assertEquals("Ebb", Note.D.getShortPreferredNoteLabel(NoteLetter.E, Accidental.SHARP));
        assertEquals(Note.B_FLAT, Note.getNoteByName(resources, "Bb"));
        assertEquals(Note.A, Note.getNoteByName(resources, "H"));
        assertEquals("A#", Note.A_SHARP.getDisplayString(resources));
    }

    @Test
    public void octavedNotesCrossOctavesAndRoundTripTheirStorageString() {
        Resources resources = app().getResources();
        // G is half step 8, and 8 + 17 = 25, which is two octaves past the start plus 1, so the
        // result is C in octave Six.
        OctavedNote c6 = new OctavedNote(Note.G, Octave.Four).shiftNoteUp(17);
        assertEquals(1, c6.getNoteHalfStep());
        assertEquals(Octave.Six, c6.getOctave());
        assertEquals(Octave.Four, new OctavedNote(Note.B, Octave.Three).getNextNoteUp().getOctave());

        // Builds the note again from its own storage string, so the checks below cover both
        // writing and parsing.
        OctavedNote bFlat3 = new OctavedNote(new OctavedNote(Note.B_FLAT, Octave.Three).getStorageString(resources));
        assertEquals("11.3", bFlat3.getStorageString(resources));
        assertEquals("Bb3", bFlat3.getDisplayString(resources, Accidental.FLAT));
        assertEquals("A#", bFlat3.getNoteDisplayString(resources, Accidental.SHARP));
        // A string that can't be parsed gives half step 0 and octave Four rather than failing.
        OctavedNote malformed = new OctavedNote("x");
        assertEquals(0, malformed.getNoteHalfStep());
        assertEquals(Octave.Four, malformed.getOctave());
    }

    @Test
    public void frequenciesAreEqualTemperedFromA440() {
        assertEquals(440.0, Frequency.calculateFrequency(Note.A.getHalfStepOffset(), Octave.Four), 1e-9);
        assertEquals(880.0, Frequency.calculateFrequency(Note.A.getHalfStepOffset(), Octave.Five), 0.01);
        // Equal temperament gives 440 * 2^(n/12) for n half steps from A4: C4 is 9 below, so 440 *
        // 2^(-9/12) ≈ 261.63, and E2 is 29 below, giving ≈ 82.41.
        assertEquals(261.63, new OctavedNote(Note.C, Octave.Four).getFrequency(), 0.01);
        assertEquals(82.41, new OctavedNote(Note.E, Octave.Two).getFrequency(), 0.01);
    }
}
