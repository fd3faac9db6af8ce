/*
 * Holds one instrument tuning: an ordered list of string notes plus its name, instrument id,
 * database id, premium flag and favorite flag. It is built either from explicit notes or from a
 * DBHelper.TuningData row, whose notes text reTune(String) parses; getStorageString writes that
 * same pipe-separated text back for saving. Notes can be edited per string, replaced wholesale
 * from another tuning, or shown as a label. Whether the tuning may be used depends on its premium
 * flag and the app-wide premium state.
 */
package apps.plop.piggy.guitarscales.tuning;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class Tuning {

    private final int databaseId;
    private final ArrayList<OctavedNote> notes;
    private final boolean premiumRequired;
    private int instrumentId;
    private boolean favorite;
    private String displayName;

    public Tuning(boolean premiumRequiredIn, String displayNameIn, int instrumentIdIn, int databaseIdIn,  boolean favorite, OctavedNote... notesIn){

        this.databaseId = databaseIdIn;
        this.displayName = displayNameIn;
        this.instrumentId = instrumentIdIn;
        this.premiumRequired = premiumRequiredIn;

        this.instrumentId = instrumentIdIn;
        this.favorite = favorite;


        this.notes = new ArrayList<>(Arrays.asList(notesIn));
    }

    public Tuning(DBHelper.TuningData tuningData) {
        this.databaseId = tuningData.id;
        this.displayName = tuningData.tuningName;
        this.instrumentId = tuningData.instrumentId;
        this.premiumRequired = tuningData.premium;
        this.favorite = tuningData.favorite;

        notes = new ArrayList<>();
        reTune(tuningData.listOfNotes);

    }

    public void reTune(String storageString) {
        // Pattern.quote is needed because split takes a regex, where a bare | would be an
        // alternation. Trailing empty pieces are dropped, so the separator that getStorageString
        // writes after the last note adds no note: "x|y|" gives two notes.
        String[] octaveNoteStrings = storageString.split(Pattern.quote("|"));

        // Only text that splits into at least one piece replaces the notes; "|" splits into zero
        // pieces and leaves the current notes untouched.
        if(octaveNoteStrings.length > 0) {
            notes.clear();
            for (String octaveNoteString : octaveNoteStrings) {
                notes.add(new OctavedNote(octaveNoteString));
            }
        }
    }

    public String getStorageString(Resources r) {
        String storageString = "";
        for (OctavedNote octavedNote : notes) {
            // Every note, including the last, is followed by |, so two strings give "x|y|".
            storageString += octavedNote.getStorageString(r) + "|";
        }
        return storageString;
    }


    public String getDisplayName() {
        return displayName;
    }


    public String getNotesLabel(Resources r) {
        String notesLabel = "";
        // Walks from the highest index down, so the label lists strings in reverse of storage
        // order: notes [a, b, c] give "c-b-a".
        for (int i = notes.size() - 1; i >= 0; i--) {
            notesLabel += notes.get(i).getDisplayString(r, MyApplication.getInstance().getFretboardAccidentalPreference()) + "-";
        }
        // Drops the final dash. With no strings the label is empty and substring(0, -1) throws, so
        // at least one string is required.
        return notesLabel.substring(0, notesLabel.length()-1);
    }

    public OctavedNote getStringTuning(int stringNumber) {
        // An index at or past the end yields a fresh A4 note that is not stored; a negative index
        // throws from ArrayList.get.
        return (stringNumber < notes.size()) ? notes.get(stringNumber) : new OctavedNote(Note.A, Octave.Four);
    }

    public void setStringTuning(int stringNumber, OctavedNote octavedNote) {
        if (stringNumber < notes.size()) notes.set(stringNumber, octavedNote);
    }

    public void addString(OctavedNote octavedNote) {
        notes.add(octavedNote);
    }

    public void removeString(int stringNumber) {
        notes.remove(stringNumber);
    }

    public int getNumberOfStrings() {
        return notes.size();
    }


    public void reTune(Tuning tuning) {
        // Copies the other tuning's note references into this tuning's own list; passing this same
        // tuning clears it first and so leaves it empty.
        notes.clear();
        for (OctavedNote octavedNote : tuning.notes) {
            notes.add(octavedNote);
        }
    }

    public boolean isUnlocked() {
        return MyApplication.getInstance().isPremiumUser() || !premiumRequired;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void rename(String newTuningName) {
        this.displayName = newTuningName;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public boolean isPremiumRequired() {
        return premiumRequired;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean fav) {
        this.favorite = fav;
    }

}
