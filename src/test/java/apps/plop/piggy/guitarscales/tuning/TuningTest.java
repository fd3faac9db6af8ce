/*
 * Unit tests for tunings. A tuning writes each string as a note storage string followed by "|",
 * and rebuilding from that text gives the same strings. Reading a string past the last one gives
 * A4, and writing to it adds no string. A premium tuning stays locked until the user becomes
 * premium.
 */
package apps.plop.piggy.guitarscales.tuning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

public class TuningTest extends AppTestCase {

    @Test
    public void storageStringRoundTripsTheStrings() {
        Resources resources = app().getResources();
        PresetTuning dropD = new PresetTuning(true, R.string.Drop_D_Tuning, -1, false,
                new OctavedNote(Note.E, Octave.Four), new OctavedNote(Note.D, Octave.Two));
        // The strings are written in the order they were given: E4 as "5.4", then D2 as "3.2".
        assertEquals("5.4|3.2|", dropD.getStorageString(resources));
        assertEquals("Drop D", dropD.getDisplayName(resources));

        Tuning copy = new Tuning(false, "Copy", -1, -1, false);
        copy.reTune(dropD.getStorageString(resources));
        assertEquals(2, copy.getNumberOfStrings());
        // The label lists the strings in reverse of storage order, so D2 comes before E4.
        assertEquals("D2-E4", copy.getNotesLabel(resources));
    }

    @Test
    public void stringsOutsideTheTuningReadAsA4AndAreNotWritten() {
        Tuning tuning = new Tuning(false, "One", -1, -1, false, new OctavedNote(Note.E, Octave.Two));
        // String 3 lies beyond the only string, so this write is dropped and the count stays 1.
        tuning.setStringTuning(3, new OctavedNote(Note.C, Octave.One));
        assertEquals(1, tuning.getNumberOfStrings());
        assertEquals(Note.A.getHalfStepOffset(), tuning.getStringTuning(3).getNoteHalfStep());
        assertEquals(Octave.Four, tuning.getStringTuning(3).getOctave());
    }

    @Test
    public void premiumTuningsUnlockOnlyForPremiumUsers() {
        Tuning locked = new Tuning(true, "Locked", -1, -1, false);
        assertFalse(locked.isUnlocked());
        assertTrue(new Tuning(false, "Free", -1, -1, false).isUnlocked());
        app().updateToPremiumUser();
        // The lock is checked at call time, so the tuning built before the upgrade is unlocked
        // afterwards.
        assertTrue(locked.isUnlocked());
    }
}
