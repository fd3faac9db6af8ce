/*
 * Keeps the app's instruments and their tunings in memory as one shared instance, mirrored from a
 * SQL store reached through DBHelper. initialize must run before getInstance returns anything but
 * null; it can first rewrite the preset instruments, then loads every stored instrument and
 * tuning, builds a name-sorted instrument list and sorts each instrument's tunings. Each edit goes
 * to the store and to the in-memory map or list. Deletions also clear any InstrumentSettings
 * selection that points at the removed object, so InstrumentSettings must be initialized before
 * they run.
 */
package apps.plop.piggy.guitarscales.instrument;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import apps.plop.piggy.guitarscales.tuning.PresetTuning;
import apps.plop.piggy.guitarscales.tuning.Tuning;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class InstrumentDatabase
{
    private static InstrumentDatabase instance = null;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Instrument> instrumentMap = new HashMap<Integer, Instrument>();
    /**
     * Holds the same instruments as the map, sorted by instComp, and is handed out directly by
     * getInstrumentList; addInstrument replaces it with a new list instead of inserting into it.
     */
    private ArrayList<Instrument> instrumentAdapterList = new ArrayList<Instrument>();
    /**
     * Orders by lowercased name, so "banjo" sorts before "Bass" even though plain string order
     * puts "B" before "b".
     */
    private final Comparator<Instrument> instComp = new Comparator<Instrument>()
    {
        @Override
        public int compare(Instrument lhs, Instrument rhs)
        {
            return lhs.getInstrumentName().toLowerCase().compareTo(
                    rhs.getInstrumentName().toLowerCase());
        }
    };
    private DBHelper instrumentDatabase;

    private InstrumentDatabase(Context context, DBHelper sqlDatabase, boolean regen)
    {
        this.instrumentDatabase = sqlDatabase;

        // When regen is set the presets are rewritten before loading, so the load steps below find
        // them already in the map and skip them.
        if (regen)
        {
            resetPreLoadedInstruments(context.getResources());
        }

        loadInstrumentsFromSqlDb();
        loadTuningsFromSqlDb();
        // Built only after both loads so it holds every instrument; each instrument's tunings are
        // then sorted in the loop below.
        instrumentAdapterList = new ArrayList<>(instrumentMap.values());
        Collections.sort(instrumentAdapterList, instComp);

        for (Instrument instrument : instrumentMap.values())
        {
            instrument.sortTunings();
        }
    }

    public static InstrumentDatabase getInstance()
    { return instance; }

    /**
     * Replaces any previous instance; InstrumentSettings looks instruments up through getInstance,
     * so this has to run before InstrumentSettings.initialize.
     */
    public static void initialize(Context context, DBHelper sqlDatabase, boolean regen)
    {
        instance = new InstrumentDatabase(context, sqlDatabase, regen);
    }

    private void resetPreLoadedInstruments(Resources resources)
    {
        ArrayList<PreLoadedInstrument> preLoadedInstrumentList = new ArrayList<PreLoadedInstrument>();
        preLoadedInstrumentList.add(new BassFourString());
        preLoadedInstrumentList.add(new BassFiveString());
        preLoadedInstrumentList.add(new GuitarSixString());
        preLoadedInstrumentList.add(new GuitarSevenString());
        preLoadedInstrumentList.add(new GuitarEightString());
        preLoadedInstrumentList.add(new BanjoFourString());
        preLoadedInstrumentList.add(new BanjoFiveString());
        preLoadedInstrumentList.add(new Mandolin());
        preLoadedInstrumentList.add(new Ukulele());

        for (PreLoadedInstrument preLoadedInstrument : preLoadedInstrumentList)
        {
            String instrumentName = preLoadedInstrument.getInstrumentName(resources);
            // Removes any stored instrument with the same name; a returned id of -1 means there
            // was none, otherwise its map entry is dropped so the fresh row takes its place.
            int instrumentIdDeleted = instrumentDatabase.deleteInstrument(instrumentName);
            if (instrumentIdDeleted > -1)
            {
                instrumentMap.remove(instrumentIdDeleted);
            }

            int newInstrumentId = instrumentDatabase.insertInstrument(instrumentName);
            Instrument newInstrument = new Instrument(instrumentName, newInstrumentId);
            instrumentMap.put(newInstrumentId, newInstrument);

            for (PresetTuning tuning : preLoadedInstrument.getTuningList())
            {
                instrumentDatabase.deleteTuning(instrumentName, newInstrumentId);
                // Each preset tuning becomes a new row under the new instrument id and is built
                // from the returned row data, so it carries the store's id.
                DBHelper.TuningData tuningData = instrumentDatabase
                        .insertTuning(tuning.getDisplayName(resources), newInstrumentId,
                                tuning.isPremiumRequired(), tuning.getStorageString(resources),
                                tuning.isFavorite());
                Tuning newTuning = new Tuning(tuningData);
                newInstrument.addTuning(newTuning);
            }
        }
    }

    private void loadInstrumentsFromSqlDb()
    {
        ArrayList<DBHelper.InstrumentData> instrumentData = instrumentDatabase.getAllInstruments();

        for (DBHelper.InstrumentData data : instrumentData)
        {
            // Ids already in the map, such as presets just rewritten, keep their existing object
            // instead of getting a second one.
            if (!instrumentMap.containsKey(data.id))
            {
                Instrument newInstrument = new Instrument(data.name, data.id);
                instrumentMap.put(data.id, newInstrument);
            }
        }
    }

    private void loadTuningsFromSqlDb()
    {
        ArrayList<DBHelper.TuningData> tuningData = instrumentDatabase.getAllTunings();

        for (DBHelper.TuningData data : tuningData)
        {
            // Tunings whose instrument id matches no loaded instrument are ignored, and ids the
            // instrument already holds are skipped, so rewritten presets are not added twice.
            Instrument instrument = instrumentMap.get(data.instrumentId);
            if (instrument != null && !instrument.getTuningMap().containsKey(data.id))
            {
                Tuning newTuning = new Tuning(data);
                instrument.addTuning(newTuning);
            }
        }
    }

    public void addInstrument(String instrumentName)
    {
        int dbId = instrumentDatabase.insertInstrument(instrumentName);
        instrumentMap.put(dbId, new Instrument(instrumentName, dbId));
        // The list is rebuilt and resorted so the new name lands in order; callers must fetch
        // getInstrumentList again to see it.
        instrumentAdapterList = new ArrayList<Instrument>(instrumentMap.values());
        Collections.sort(instrumentAdapterList, instComp);
    }

    public void deleteInstrument(Instrument instrument)
    {
        instrumentMap.remove(instrument.getDatabaseId());
        instrumentAdapterList.remove(instrument);

        // Selections are compared by reference, so only the exact objects held by
        // InstrumentSettings are reset to null.
        if (instrument == InstrumentSettings.getInstance().getSelectedInstrument())
        {
            InstrumentSettings.getInstance().setSelectedInstrument(null);
        }

        // Every tuning row of the instrument is deleted before the instrument row itself.
        for (Tuning tuning : instrument.getTuningList())
        {
            if (tuning == InstrumentSettings.getInstance().getSelectedTuning())
            {
                InstrumentSettings.getInstance().setSelectedTuning(null);
            }

            instrumentDatabase.deleteTuning(tuning.getDatabaseId());
        }

        instrumentDatabase.deleteInstrument(instrument.getDatabaseId());
    }

    public ArrayList<Instrument> getInstrumentList()
    { return instrumentAdapterList; }

    public boolean doesInstrumentExist(String instrumentName)
    {
        // Case-insensitive, matching how instComp orders names; "guitar" matches an existing
        // "Guitar".
        for(Instrument instrument : instrumentAdapterList)
        {
            if(instrument.getInstrumentName().toLowerCase().equals(instrumentName.toLowerCase()))
            {
                return true;
            }
        }

        return false;
    }

    public void renameInstrument(int databaseId, String newName)
    {
        // Only the stored name is updated here; the list is then resorted by the names the
        // Instrument objects return.
        instrumentDatabase.updateInstrument(databaseId, newName);
        Collections.sort(instrumentAdapterList, instComp);
    }

    public void addTuning(String name, Instrument instrument, boolean premium, String notes, boolean favorite)
    {
        DBHelper.TuningData data = instrumentDatabase.insertTuning(name, instrument.getDatabaseId(), premium, notes, favorite);
        instrument.addTuning(new Tuning(data));
    }

    public void renameTuning(int databaseId, String newTuningName)
    {
        instrumentDatabase.updateTuning(databaseId, newTuningName);
        // Resorts the selected instrument's tunings, so a selected instrument must exist when this
        // runs.
        InstrumentSettings.getInstance().getSelectedInstrument().sortTunings();
    }

    public void deleteTuning(Tuning tuningToDelete)
    {
        // The owner is found by the tuning's instrument id; if no such instrument is loaded,
        // nothing is deleted from the store or from memory.
        Instrument instrument = instrumentMap.get(tuningToDelete.getInstrumentId());

        if(instrument != null)
        {
            if(tuningToDelete == InstrumentSettings.getInstance().getSelectedTuning())
            {
                InstrumentSettings.getInstance().setSelectedTuning(null);
            }

            instrumentDatabase.deleteTuning(tuningToDelete.getDatabaseId());
            instrument.removeTuning(tuningToDelete.getDatabaseId());
        }
    }

    public void toggleTuningFavoriteState(Tuning tuning)
    {
        // Writes the tuning's current favorite flag to the store, then resorts the selected
        // instrument's tunings, which also needs a selected instrument.
        instrumentDatabase.favoriteTuning(tuning.getDatabaseId(), tuning.isFavorite());
        InstrumentSettings.getInstance().getSelectedInstrument().sortTunings();
    }
}
