/*
 * Tests that instrument and tuning data persist. Each test reads the InstrumentDatabase and
 * InstrumentSettings singletons, compares them with row counts from DBHelper, then calls restart()
 * and checks that the same state comes back. The checks are: the first run stores nine preset
 * instruments, each opening with a favorite, unlocked Standard tuning; string edits stay between
 * one and twelve strings; and renames and deletes survive a restart without leaving tuning rows
 * behind.
 */
package apps.plop.piggy.guitarscales.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.tuning.Tuning;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

public class InstrumentTest extends AppTestCase {

    /**
     * Matches the name exactly and case-sensitively, and returns null when nothing matches. A
     * mistyped name therefore fails as a NullPointerException at the caller.
     */
    private static Instrument instrument(String name) {
        for (Instrument instrument : InstrumentDatabase.getInstance().getInstrumentList()) {
            if (instrument.getInstrumentName().equals(name)) {
                return instrument;
            }
        }
        return null;
    }

    @Test
    public void firstRunStoresThePresetsWithStandardFavoriteAndFree() {
        DBHelper database = new DBHelper(app());
        // Nine preset instruments are written on the first run.
        assertEquals(9, database.numberOfInstrumentRows());
        int tunings = 0;
        for (Instrument instrument : InstrumentDatabase.getInstance().getInstrumentList()) {
            Tuning first = instrument.getTuningList().get(0);
            assertEquals("Standard", first.getDisplayName());
            assertTrue(first.isFavorite());
            assertTrue(first.isUnlocked());
            tunings += instrument.getTuningList().size();
        }
        // Every tuning row belongs to a listed instrument, so the row count equals the sum of the
        // list sizes.
        assertEquals(tunings, database.numberOfTuningRows());
        assertEquals(13, instrument("6 String Guitar").getTuningList().size());
        // Index 1 is the first preset after Standard, and it is locked for a user without premium.
        assertFalse(instrument("6 String Guitar").getTuningList().get(1).isUnlocked());
        for (Tuning tuning : instrument("6 String Guitar").getTuningList()) {
            if (tuning.getDisplayName().equals("Open A")) {
                assertEquals("E2-A2-E3-A3-C#4-E4", tuning.getNotesLabel(app().getResources()));
            }
        }

        restart();
        assertEquals(9, InstrumentDatabase.getInstance().getInstrumentList().size());
        // The DBHelper made before the restart still counts the same rows, so restarting does not
        // insert the presets a second time.
        assertEquals(tunings, database.numberOfTuningRows());
    }

    @Test
    public void stringsStayBetweenOneAndTwelve() {
        InstrumentSettings settings = InstrumentSettings.getInstance();
        settings.removeString(0);
        assertEquals(6, settings.getCurrentNumberOfStrings());
        for (int i = 0; i < 8; i++) {
            // Eight adds from six would reach fourteen. The count stops at twelve, and only six
            // new A strings show at the front of the name.
            settings.addNewString();
        }
        assertEquals(12, settings.getCurrentNumberOfStrings());
        assertEquals("A-A-A-A-A-A-E-A-D-G-B-E", settings.getCurrentTuningName());
        for (int i = 0; i < 15; i++) {
            // Fifteen removals from twelve would go below one. The count stops at one, and the
            // string left is E.
            settings.removeString();
        }
        assertEquals(1, settings.getCurrentNumberOfStrings());
        assertEquals("E", settings.getCurrentTuningName());
        // A single E string matches no stored tuning, so no tuning is selected.
        assertNull(settings.getSelectedTuning());

        restart();
        // The single-string setup is stored and reloaded, not rebuilt from a preset.
        assertEquals("E", InstrumentSettings.getInstance().getCurrentTuningName());
    }

    @Test
    public void renamedAndDeletedInstrumentsStaySoAfterARestart() {
        InstrumentDatabase instruments = InstrumentDatabase.getInstance();
        // The query is upper case while the stored name is Mandolin, so the lookup ignores case.
        assertTrue(instruments.doesInstrumentExist("MANDOLIN"));
        Instrument mandolin = instrument("Mandolin");
        mandolin.rename("Mandola");
        // This renames both the in-memory object and the stored row. The check after the restart
        // reads the stored one.
        instruments.renameInstrument(mandolin.getDatabaseId(), "Mandola");
        InstrumentSettings.getInstance().setSelectedInstrument(instrument("Ukulele"));
        instruments.deleteInstrument(instrument("Ukulele"));
        // Deleting the selected instrument also clears the selection.
        assertNull(InstrumentSettings.getInstance().getSelectedInstrument());

        restart();
        assertTrue(InstrumentDatabase.getInstance().doesInstrumentExist("Mandola"));
        assertFalse(InstrumentDatabase.getInstance().doesInstrumentExist("Mandolin"));
        assertFalse(InstrumentDatabase.getInstance().doesInstrumentExist("Ukulele"));
        int tunings = 0;
        for (Instrument instrument : InstrumentDatabase.getInstance().getInstrumentList()) {
            tunings += instrument.getTuningList().size();
        }
        // The deleted instrument's tunings are removed with it, so stored rows and listed tunings
        // still agree.
        assertEquals(tunings, new DBHelper(app()).numberOfTuningRows());
    }
}
