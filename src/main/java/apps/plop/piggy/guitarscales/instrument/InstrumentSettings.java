/*
 * Holds the user's current fretboard setup as one shared instance: the working tuning shown on the
 * board, the chosen instrument and preset tuning, and the fret count, all persisted in
 * SharedPreferences. The constructor restores these by name from the preferences and looks them up
 * through InstrumentDatabase, so that database must be initialized first. Every change to the
 * working tuning goes through saveTuning, which writes the tuning's storage string and the
 * selected tuning and instrument names in one batch. String edits clear the selected preset, since
 * the working tuning no longer matches it.
 */
package apps.plop.piggy.guitarscales.instrument;

import android.content.SharedPreferences;
import android.content.res.Resources;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.Tuning;

import java.util.ArrayList;
import java.util.List;

public class InstrumentSettings
{
    private static InstrumentSettings instance = null;
    /**
     * Preference keys; the stored values are the fret count, the working tuning's storage string
     * and the display names of the selected instrument and tuning.
     */
    private static final String CURRENT_NUM_FRETS = "current_num_frets";
    private static final String CURRENT_TUNING = "current_tuning";
    private static final String SELECTED_INSTRUMENT = "selected_instrument";
    private static final String SELECTED_TUNING = "selected_tuning";


    private final Resources resources;
    private final SharedPreferences sharedpreferences;
    private final int defaultNumberOfFrets = 24;
    private int currentNumberOfFrets = defaultNumberOfFrets;
    /**
     * Upper bound on strings; adding a string does nothing once the working tuning has this many.
     */
    private static final int MAX_NUMBER_STRINGS = 12;
    private final Note defaultNote = Note.A;
    private final Octave defaultOctave = Octave.Four;
    /**
     * Working copy named as a custom tuning with -1 ids; it is retuned in place and never
     * replaced, so anyone holding it sees every change.
     */
    private final Tuning currentTuning;
    private Instrument selectedInstrument = null;
    /**
     * The preset the working tuning was last set from, or null after any string edit.
     */
    private Tuning selectedTuning;

    public static InstrumentSettings getInstance()
    { return instance; }

    private InstrumentSettings(Resources resourcesIn, SharedPreferences sharedPreferencesIn)
    {
        resources = resourcesIn;
        sharedpreferences = sharedPreferencesIn;
        currentTuning = new Tuning(false,resources.getString(R.string.Custom_Tuning), -1, -1, false);

        String currentInstrumentString = sharedpreferences
                .getString(SELECTED_INSTRUMENT, resources.getString(R.string.guitar_6_string_display_name));
        // Exact-name match; with no match selectedInstrument stays null and the tuning lookup
        // below searches an empty list.
        setSelectedInstrument(currentInstrumentString);

        String selectedTuningString = sharedpreferences
                .getString(SELECTED_TUNING, resources.getString(R.string.Standard_Tuning));
        setSelectedTuning(selectedTuningString);

        currentNumberOfFrets = sharedpreferences.getInt(CURRENT_NUM_FRETS, defaultNumberOfFrets);

        String currentTuningString = sharedpreferences.getString(CURRENT_TUNING, "");

        // An empty stored string means no working tuning was saved yet, so it is copied from the
        // selected preset; otherwise it is rebuilt from the stored string.
        if (currentTuningString.equals(""))
        {
            currentTuning.reTune(selectedTuning);
        }
        else
        {
            currentTuning.reTune(currentTuningString);
        }
    }

    public static void initialize(Resources r, SharedPreferences sharedPreferencesIn)
    {
        instance = new InstrumentSettings(r, sharedPreferencesIn);
    }

    /**
     * No range check; the value is kept in memory at once and written with apply, which saves in
     * the background.
     */
    public void setCurrentNumberOfFrets(int currentNumberOfFrets)
    {
        this.currentNumberOfFrets = currentNumberOfFrets;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(CURRENT_NUM_FRETS, currentNumberOfFrets);
        editor.apply();
    }

    public int getCurrentNumberOfFrets()
    { return currentNumberOfFrets; }

    public int getCurrentNumberOfStrings()
    { return currentTuning.getNumberOfStrings(); }

    public OctavedNote getStringTuning(int stringNumber)
    { return currentTuning.getStringTuning(stringNumber); }

    /**
     * The owner is found by scanning every instrument's list for this exact tuning object; if none
     * holds it, an empty instrument name is saved.
     */
    public void setTuning(Tuning tuning)
    {
        currentTuning.reTune(tuning);
        Instrument selectedInstrument = null;

        for(Instrument instrument : InstrumentDatabase.getInstance().getInstrumentList())
        {
            if(instrument.getTuningList().contains(tuning))
            {
                selectedInstrument = instrument;
                break;
            }
        }

        saveTuning(tuning, selectedInstrument);
    }

    public void setStringTuning(int stringNumber, OctavedNote octavedNote)
    {
        currentTuning.setStringTuning(stringNumber, octavedNote);
        // Saving with nulls clears the selected preset and writes empty names for both selections.
        saveTuning(null, null);
    }

    public void addNewString()
    { addNewString(new OctavedNote(defaultNote, defaultOctave)); }

    private void addNewString(OctavedNote octavedNote)
    {
        if (currentTuning.getNumberOfStrings() < MAX_NUMBER_STRINGS)
        {
            currentTuning.addString(octavedNote);
            saveTuning(null, null);
        }
    }

    public void removeString()
    { removeString(currentTuning.getNumberOfStrings() - 1); }

    public void removeString(int stringNumber)
    {
        // Index 0 is never removed, so at least one string remains; with one string,
        // removeString() asks for index 0 and nothing changes, yet the save below still runs and
        // clears the preset.
        if (stringNumber > 0 && stringNumber < currentTuning.getNumberOfStrings())
        {
            currentTuning.removeString(stringNumber);
        }

        saveTuning(null, null);
    }

    public String getCurrentTuningName()
    {
        // Starts from string 0 and prepends each later string, so E, A, D, G at indexes 0 to 3
        // give "G-D-A-E", spelled per the accidental preference.
        String tuningDisplayString = currentTuning.getStringTuning(0)
                .getNoteDisplayString(resources, MyApplication.getInstance().getFretboardAccidentalPreference());

        for (int i = 1; i < currentTuning.getNumberOfStrings(); i++)
        {
            tuningDisplayString = currentTuning.getStringTuning(i)
                    .getNoteDisplayString(resources, MyApplication.getInstance().getFretboardAccidentalPreference()) + "-"
                    + tuningDisplayString;
        }

        return tuningDisplayString;
    }

    public Instrument getSelectedInstrument()
    { return selectedInstrument; }

    /**
     * Case-sensitive match against the sorted instrument list; the first match wins.
     */
    private void setSelectedInstrument(String selectedInstrumentName)
    {
        for (Instrument instrument : InstrumentDatabase.getInstance().getInstrumentList())
        {
            if (instrument.getInstrumentName().equals(selectedInstrumentName))
            {
                selectedInstrument = instrument;
                break;
            }
        }
    }

    public void setSelectedInstrument(Instrument highlightedInstrumentIn)
    { selectedInstrument = highlightedInstrumentIn; }

    private void setSelectedTuning(String selectedTuningName)
    {
        // Searches only the selected instrument's tunings by display name; without a selected
        // instrument the list is empty and selectedTuning is left as it was.
        for (Tuning tuning : getSelectedTuningList())
        {
            if (tuning.getDisplayName().equals(selectedTuningName))
            {
                selectedTuning = tuning;
                break;
            }
        }
    }

    public void setSelectedTuning(Tuning tuningIn)
    { selectedTuning = tuningIn; }

    public Tuning getSelectedTuning()
    { return selectedTuning; }

    public List<Tuning> getSelectedTuningList()
    {
        // Returns a new empty list when no instrument is selected, so callers can iterate without
        // a null check.
        return selectedInstrument == null ? new ArrayList<Tuning>() : selectedInstrument.getTuningList();
    }

    /**
     * selectedTuning follows the argument, so null clears it; empty strings are written instead of
     * removing keys, so the constructor's defaults are not used on the next start.
     */
    private void saveTuning(Tuning tuning, Instrument instrument)
    {
        selectedTuning = tuning;

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString(CURRENT_TUNING, currentTuning.getStorageString(resources));

        if(tuning != null)
        {
            editor.putString(SELECTED_TUNING, tuning.getDisplayName());
        }
        else
        {
            editor.putString(SELECTED_TUNING, "");
        }

        if(instrument != null)
        {
            editor.putString(SELECTED_INSTRUMENT, instrument.getInstrumentName());
        }
        else
        {
            editor.putString(SELECTED_INSTRUMENT, "");
        }

        editor.apply();
    }

    public Tuning getCurrentTuning()
    { return currentTuning; }
}
