/*
 * Represents a pitch as a half step (C at 1, B at 12) plus an Octave, and each constructor
 * computes its frequency once through Frequency.calculateFrequency. Shifting returns new instances
 * and raises the octave when the half step wraps. Names come from Note using an accidental
 * preference, and the string constructor parses a "halfstep.octave" pair of integers.
 */
package apps.plop.piggy.guitarscales.notes;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.utilities.Frequency;

import java.util.regex.Pattern;

public class OctavedNote {
    private int noteHalfStep = 0;
    private Octave octave = Octave.Four;
    private final double frequency;

    public OctavedNote(int halfStep, Octave octave) {
        this.noteHalfStep = halfStep;
        this.octave = octave;
        this.frequency = Frequency.calculateFrequency(this.noteHalfStep, this.octave);
    }

    public OctavedNote(Note note, Octave octave) {
        this.noteHalfStep = note.getHalfStepOffset();
        this.octave = octave;
        this.frequency = Frequency.calculateFrequency(this.noteHalfStep, this.octave);
    }

    public OctavedNote(String storageString) {
        // Pattern.quote is needed because split takes a regex and a bare "." would match every
        // character. When the input does not split into exactly two parts, the defaults of half
        // step 0 and Octave.Four stay.
        String[] splitString = storageString.split(Pattern.quote("."));

        if( splitString.length == 2 ) {
            this.noteHalfStep = Integer.parseInt(splitString[0]);
            this.octave = Octave.getOctave(Integer.parseInt(splitString[1]));
        }

        this.frequency = Frequency.calculateFrequency(this.noteHalfStep, this.octave);
    }

    public double getFrequency() {
        return frequency;
    }

    public Octave getOctave() {
        return this.octave;
    }

    /**
     * Whole octaves come from integer division, and one more is added when the half step wraps. C4
     * (1) up 14 gives D5 (3); B4 (12) up 1 gives 1, below 12, so C5. Octave.getOctave returns null
     * past Twelve.
     */
    public OctavedNote shiftNoteUp(int offset) {
        int numOctaves = offset / Note.numHalfStepsInOctave;
        int newHalfStep = Note.shiftHalfStepUp(this.noteHalfStep, offset);
        if( newHalfStep < this.noteHalfStep ) {
            numOctaves++;
        }

        return new OctavedNote(newHalfStep, Octave.getOctave(octave.getValue() + numOctaves) );
    }

    public OctavedNote getNextNoteUp() {

        int numOctaves = 0;
        int newHalfStep = Note.shiftHalfStepUp(this.noteHalfStep, 1);
        if( newHalfStep < this.noteHalfStep ) {
            numOctaves++;
        }

        return new OctavedNote(newHalfStep, Octave.getOctave(octave.getValue() + numOctaves));
    }

    public String getStorageString(Resources r) {
        return Integer.toString(this.noteHalfStep) + "." + octave.getDisplayString(r);
    }

    public String getDisplayString(Resources r, Accidental accidentalPref) {
        // Appends the octave label to the note name chosen by getNoteByHalfStep, so the preference
        // only matters for half steps without a natural.
        return Note.getNoteByHalfStep(this.noteHalfStep, accidentalPref).getDisplayString(r) + octave.getDisplayString(r);
    }

    public String getNoteDisplayString(Resources r, Accidental accidentalPref) {
        return Note.getNoteByHalfStep(this.noteHalfStep, accidentalPref).getDisplayString(r);
    }

    public String getOctaveDisplayString(Resources r) {
        return octave.getDisplayString(r);
    }

    public int getNoteHalfStep() {
        return noteHalfStep;
    }
}
