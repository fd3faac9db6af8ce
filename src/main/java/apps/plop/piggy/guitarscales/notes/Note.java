/*
 * Defines the 21 spelled notes of the chromatic scale, each with a string resource id, a half step
 * position from C at 1 to B at 12, a letter and an accidental. A static block indexes the
 * constants by half step and by letter. It also precomputes, for every half step and letter, a
 * sharp spelling and a flat spelling. Pitch arithmetic wraps within 1..12, and the lookups turn a
 * wrapped half step back into a Note. An accidental preference picks between enharmonic names, and
 * a natural spelling always wins when one exists.
 */
package apps.plop.piggy.guitarscales.notes;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.R;

import java.util.HashMap;
import java.util.Map;

public enum Note {
    A(R.string.A_Natural, 10, NoteLetter.A, Accidental.NATURAL),
    A_SHARP(R.string.A_Sharp, 11, NoteLetter.A, Accidental.SHARP),
    B_FLAT(R.string.B_Flat, 11, NoteLetter.B,Accidental.FLAT),
    B(R.string.B_Natural, 12, NoteLetter.B,Accidental.NATURAL),
    B_SHARP(R.string.B_Sharp, 1, NoteLetter.B,Accidental.SHARP),
    C_FLAT(R.string.C_Flat, 12, NoteLetter.C,Accidental.FLAT),
    C(R.string.C_Natural, 1, NoteLetter.C,Accidental.NATURAL),
    C_SHARP(R.string.C_Sharp, 2, NoteLetter.C,Accidental.SHARP),
    D_FLAT(R.string.D_Flat, 2, NoteLetter.D,Accidental.FLAT),
    D(R.string.D_Natural, 3, NoteLetter.D,Accidental.NATURAL),
    D_SHARP(R.string.D_Sharp, 4, NoteLetter.D,Accidental.SHARP),
    E_FLAT(R.string.E_Flat, 4, NoteLetter.E,Accidental.FLAT),
    E(R.string.E_Natural, 5, NoteLetter.E,Accidental.NATURAL),
    E_SHARP(R.string.E_Sharp, 6, NoteLetter.E,Accidental.SHARP),
    F_FLAT(R.string.F_Flat, 5, NoteLetter.F,Accidental.FLAT),
    F(R.string.F_Natural, 6, NoteLetter.F,Accidental.NATURAL),
    F_SHARP(R.string.F_Sharp, 7, NoteLetter.F,Accidental.SHARP),
    G_FLAT(R.string.G_Flat, 7, NoteLetter.G,Accidental.FLAT),
    G(R.string.G_Natural, 8, NoteLetter.G,Accidental.NATURAL),
    G_SHARP(R.string.G_Sharp, 9, NoteLetter.G,Accidental.SHARP),
    A_FLAT(R.string.A_Flat, 9, NoteLetter.A,Accidental.FLAT);

    public static final int numHalfStepsInOctave = 12;

    //the first key is the half step offset, with C at 1 and B at 12
    private static final Map<Integer, Map<Accidental, Note>> freqOffsets = new HashMap<>();
    /**
     * Maps each letter to its flat, natural and sharp constants; all 21 letter and accidental
     * pairs are declared, so every inner lookup is filled.
     */
    private static final Map<NoteLetter, Map<Accidental, Note>> noteLetterMap = new HashMap<>();
    /**
     * Half step to letter to a spelling built by appending "#" to the letter; flatNoteLabels does
     * the same with "b".
     */
    private static final Map<Integer, Map<NoteLetter, String>> sharpNoteLabels = new HashMap<>();
    private static final Map<Integer, Map<NoteLetter, String>> flatNoteLabels = new HashMap<>();

    /**
     * A string resource id, resolved to text only in getDisplayString.
     */
    private final int displayString;
    private final Integer halfStepOffset;
    private final NoteLetter noteLetter;
    private final Accidental accidental;

    static {
        // Enharmonic constants such as C_SHARP and D_FLAT share one inner map keyed by accidental.
        // No half step has two constants with the same accidental, so nothing is overwritten.
        for (Note note : Note.values()) {
            Map<Accidental, Note> thisNoteOffset = freqOffsets.get(note.halfStepOffset);
            if (thisNoteOffset == null) {
                thisNoteOffset = new HashMap<Accidental, Note>();
                freqOffsets.put(note.halfStepOffset, thisNoteOffset);
            }

            thisNoteOffset.put(note.accidental, note);
        }

        for (Note note : Note.values()) {
            Map<Accidental, Note> thisNoteOffset = noteLetterMap.get(note.noteLetter);
            if (thisNoteOffset == null) {
                thisNoteOffset = new HashMap<Accidental, Note>();
                noteLetterMap.put(note.noteLetter, thisNoteOffset);
            }

            thisNoteOffset.put(note.accidental, note);
        }

        // This loop reads noteLetterMap for each letter's natural, so it has to run after the two
        // indexing loops.
        for (Integer targetHalfStepOffset : freqOffsets.keySet()) {
            //build the sharp and flat labels of every note letter for this half step offset up front
            Map<NoteLetter, String> sharpNoteLetterMap = new HashMap<NoteLetter, String>();
            sharpNoteLabels.put(targetHalfStepOffset, sharpNoteLetterMap);

            Map<NoteLetter, String> flatNoteLetterMap = new HashMap<NoteLetter, String>();
            flatNoteLabels.put(targetHalfStepOffset, flatNoteLetterMap);

            for (NoteLetter thisNoteLetter : NoteLetter.values()) {
                Note thisNote = noteLetterMap.get(thisNoteLetter).get(Accidental.NATURAL);

                String sharpDisplayString = thisNoteLetter.toString();
                int currentOffset = thisNote.halfStepOffset;
                // Walks upward one half step per "#". For B (12) toward 1 it appends "#" and
                // reaches 13, which resets to 0 and increments to 1 without adding a sign, giving
                // "B#". C toward 12 collects eleven "#".
                while (currentOffset != targetHalfStepOffset) {
                    if (currentOffset > numHalfStepsInOctave) {
                        currentOffset = 0;
                    } else {
                        sharpDisplayString += "#";
                    }
                    currentOffset++;
                }

                sharpNoteLetterMap.put(thisNoteLetter, sharpDisplayString);

                String flatDisplayString = thisNoteLetter.toString();
                currentOffset = thisNote.halfStepOffset;
                // Walks downward one half step per "b". For C (1) toward 12 it adds "b" and
                // reaches 0, which resets to 13 and decrements to 12, giving "Cb".
                while (currentOffset != targetHalfStepOffset) {
                    if (currentOffset < 1) {
                        currentOffset = numHalfStepsInOctave + 1;
                    } else {
                        flatDisplayString += "b";
                    }
                    currentOffset--;
                }

                flatNoteLetterMap.put(thisNoteLetter, flatDisplayString);
            }
        }
    }

    Note(int displayString, int halfStepOffset, NoteLetter noteLetter, Accidental accidentalIn) {
        this.displayString = displayString;
        this.halfStepOffset = halfStepOffset;
        this.noteLetter = noteLetter;
        this.accidental = accidentalIn;
    }

    public String getDisplayString(Resources r) {
        return r.getText(this.displayString).toString();
    }

    /**
     * Keeps results in 1..12 for a start in 1..12 and a non-negative count, because 0 stands for B
     * at 12. For example, 11 + 1 gives 0 and becomes 12, and 12 + 14 gives (12 + 2) % 12 = 2.
     */
    public static int shiftHalfStepUp(int startingHalfStep, int numHalfSteps) {
        int desiredOffSet = (startingHalfStep + (numHalfSteps % numHalfStepsInOctave)) % numHalfStepsInOctave;
        if (desiredOffSet == 0) {
            desiredOffSet = numHalfStepsInOctave;
        }
        return desiredOffSet;
    }

    public int shiftOffsetUp(int numHalfSteps) {
        return shiftHalfStepUp(this.halfStepOffset, numHalfSteps);
    }

    /**
     * A natural at the target half step always wins; otherwise a FLAT preference gives the flat,
     * and SHARP or NATURAL gives the sharp. For example, A shifted by 1 with NATURAL gives
     * A_SHARP.
     */
    public Note shiftNoteUp(int numHalfSteps, Accidental accidentalPref) {
        int desiredOffSet = shiftOffsetUp(numHalfSteps);
        Map<Accidental, Note> desiredNoteGroup = freqOffsets.get(desiredOffSet);
        Note desiredNote = desiredNoteGroup.get(Accidental.NATURAL);
        if (desiredNote == null) {
            if (accidentalPref == Accidental.FLAT) {
                desiredNote = desiredNoteGroup.get(Accidental.FLAT);
            } else {
                desiredNote = desiredNoteGroup.get(Accidental.SHARP);
            }
        }

        return desiredNote;
    }

    //returns the note offset between the given halfstep and this note
    public int getNoteOffset(int halfStepIn) {
        int offset = halfStepIn - this.halfStepOffset;

        if( offset < 0 ) {
            offset += numHalfStepsInOctave;
        }

        return offset;
    }

    public int getHalfStepOffset() {
        return this.halfStepOffset;
    }

    /**
     * Same lookup as shiftNoteUp with a shift of one.
     */
    public Note getNextNoteUp(Accidental accidental){

        int desiredOffSet = (this.halfStepOffset + 1) % numHalfStepsInOctave;
        if (desiredOffSet == 0) {
            desiredOffSet = numHalfStepsInOctave;
        }

        Map<Accidental, Note> desiredNoteGroup = freqOffsets.get(desiredOffSet);
        Note desiredNote = desiredNoteGroup.get(Accidental.NATURAL);
        if (desiredNote == null) {
            if (accidental == Accidental.FLAT) {
                desiredNote = desiredNoteGroup.get(Accidental.FLAT);
            } else {
                desiredNote = desiredNoteGroup.get(Accidental.SHARP);
            }
        }

        return desiredNote;
    }

    public Accidental getAccidental() {
        return accidental;
    }

    /**
     * Matches the localized display text in declaration order, and returns A instead of null when
     * nothing matches.
     */
    public static Note getNoteByName(Resources resources, String noteName) {
        Note returnNote = Note.A;

        for (Note note : Note.values()) {
            if (note.getDisplayString(resources).equals(noteName)) {
                returnNote = note;

                break;
            }
        }

        return returnNote;
    }

    /**
     * Half steps without a natural all have a sharp, so the sharp fallback gives a non-null note
     * for 1..12. A half step outside that range has no entry, and the chained get throws
     * NullPointerException.
     */
    public static Note getNoteByHalfStep(int halfStep, Accidental accidentalPref) {
        Note note = freqOffsets.get(halfStep).get(Accidental.NATURAL);

        //if NATURAL is null, we're dealing with either a flat or sharp
        if( note == null ) {
            if (accidentalPref == Accidental.FLAT) {
                note = freqOffsets.get(halfStep).get(Accidental.FLAT);
            }

            if( note == null ) {
                    note = freqOffsets.get(halfStep).get(Accidental.SHARP);
            }
        }

        return note;
    }

    /**
     * Returns null when no constant at that half step uses the accidental, such as 3 with FLAT.
     */
    public static Note getNoteByHalfStepForced(int halfStep, Accidental accidental) {
        return freqOffsets.get(halfStep).get(accidental);
    }

    /**
     * Gives the enharmonic spelling at the same pitch, for example C_SHARP with FLAT gives D_FLAT.
     * It returns null when none exists, as for B with SHARP.
     */
    public Note getNoteFromOffset(Accidental accidental) {
        return freqOffsets.get(this.halfStepOffset).get(accidental);
    }

    /**
     * A preferred spelling longer than three characters, such as "C" followed by eleven "#" at
     * half step 12, is replaced by the other direction, here "Cb". NATURAL takes the shorter
     * spelling, and ties go to flat.
     */
    public String getShortPreferredNoteLabel(NoteLetter noteLetterPref, Accidental accidentalPref) {
        String outputString;

        if (accidentalPref == Accidental.SHARP) {
            outputString = sharpNoteLabels.get(halfStepOffset).get(noteLetterPref);
            if( outputString.length() > 3 ) {
                outputString = flatNoteLabels.get(halfStepOffset).get(noteLetterPref);
            }
        } else if( accidentalPref == Accidental.FLAT ) {
            outputString = flatNoteLabels.get(halfStepOffset).get(noteLetterPref);
            if( outputString.length() > 3 ) {
                outputString = sharpNoteLabels.get(halfStepOffset).get(noteLetterPref);
            }
        } else {
            outputString = sharpNoteLabels.get(halfStepOffset).get(noteLetterPref);
            String flatString = flatNoteLabels.get(halfStepOffset).get(noteLetterPref);
            if (outputString.length() >= flatString.length()) {
                outputString = flatString;
            }
        }

        return outputString;
    }

    /**
     * Unlike the short variant, the chosen direction is never replaced; NATURAL takes sharp only
     * when it is strictly shorter.
     */
    public String getPreferredNoteLabel(NoteLetter noteLetterPref, Accidental accidentalPref) {
        String outputString;
        if (accidentalPref == Accidental.SHARP) {
            outputString = sharpNoteLabels.get(halfStepOffset).get(noteLetterPref);
        } else if( accidentalPref == Accidental.FLAT) {
            outputString = flatNoteLabels.get(halfStepOffset).get(noteLetterPref);
        } else {
            String sharpString = sharpNoteLabels.get(halfStepOffset).get(noteLetterPref);
            String flatString = flatNoteLabels.get(halfStepOffset).get(noteLetterPref);

            outputString = sharpString.length() < flatString.length()
                    ? sharpString : flatString;
        }

        return outputString;
    }

    public NoteLetter getNoteLetter() {
        return noteLetter;
    }

    /**
     * Ignores this note and reads noteLetterMap, which holds every pair, so non-null arguments
     * always find a note.
     */
    public Note getNote(NoteLetter noteLetter, Accidental accidental){
        return noteLetterMap.get(noteLetter).get(accidental);
    }
}
