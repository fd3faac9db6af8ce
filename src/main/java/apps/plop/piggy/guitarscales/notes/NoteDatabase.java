/*
 * Builds, once at class load, an unmodifiable table from every Note and Octave pair to an
 * OctavedNote, with each inner map also unmodifiable. Enharmonic notes like C_SHARP and D_FLAT get
 * separate entries of equal pitch. getInstance lazily creates a single shared instance.
 */
package apps.plop.piggy.guitarscales.notes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NoteDatabase {
    private static NoteDatabase instance = null;

    private static final Map<Note, Map<Octave, OctavedNote>> noteDatabase;

    static {
        Map<Note, Map<Octave, OctavedNote>> noteDatabaseTmp = new HashMap<Note, Map<Octave, OctavedNote>>();

        for( Note note : Note.values() ) {
            Map<Octave, OctavedNote> octaveMap = new HashMap<Octave, OctavedNote>();
            for( Octave octave : Octave.values() ) {
                octaveMap.put(octave, new OctavedNote(note, octave));
            }

            noteDatabaseTmp.put(note, Collections.unmodifiableMap(octaveMap));
        }

        noteDatabase = Collections.unmodifiableMap(noteDatabaseTmp);
    }

    private NoteDatabase() {

    }

    public static NoteDatabase getInstance() {
        if( instance == null ) {
            instance = new NoteDatabase();
        }

        return instance;
    }


}
