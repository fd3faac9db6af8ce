/*
 * Database tests for instruments and tunings. Deletes by name are scoped to one instrument and
 * report the deleted row's id, or -1 if nothing matched. Premium, favorite and note data are read
 * back as stored.
 */
package apps.plop.piggy.guitarscales.tuning_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import apps.plop.piggy.guitarscales.AppTestCase;

public class DBHelperTest extends AppTestCase {

    @Test
    public void deletesByNameMatchTheInstrumentAndReportTheDeletedId() {
        DBHelper database = new DBHelper(app());
        int lute = database.insertInstrument("Lute");
        int oud = database.insertInstrument("Oud");
        DBHelper.TuningData luteTuning = database.insertTuning("Open", lute, false, "5.4|", false);
        // A tuning of the same name under a second instrument must survive the delete of the first
        // one's.
        database.insertTuning("Open", oud, false, "5.4|", false);
        int tunings = database.numberOfTuningRows();

        // The cast unboxes the returned id so the numeric assertEquals is used; a second delete of
        // the same row finds nothing and gives -1.
        assertEquals(luteTuning.id, (int) database.deleteTuning("Open", lute));
        assertEquals(-1, (int) database.deleteTuning("Open", lute));
        assertEquals(tunings - 1, database.numberOfTuningRows());
        assertEquals(lute, (int) database.deleteInstrument("Lute"));
        assertEquals(-1, (int) database.deleteInstrument("Lute"));
        assertEquals("Oud", database.getInstrumentName(oud));
    }

    @Test
    public void favoriteTuningsAreStoredAndReadBack() {
        DBHelper database = new DBHelper(app());
        DBHelper.TuningData tuning = database.insertTuning("Open", database.insertInstrument("Lute"), true, "5.4|", false);
        database.favoriteTuning(tuning.id, true);
        DBHelper.TuningData stored = null;
        // Looks up the inserted row by id; if it is missing, stored stays null and the checks
        // below throw.
        for (DBHelper.TuningData data : database.getAllTunings()) {
            if (data.id == tuning.id) {
                stored = data;
            }
        }
        assertTrue(stored.favorite);
        assertTrue(stored.premium);
        assertEquals("5.4|", stored.listOfNotes);
    }
}
