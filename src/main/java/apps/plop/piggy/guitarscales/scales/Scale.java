/*
 * A scale is stored as half-step offsets of each of its notes from its first note, computed once
 * in the constructor. Those offsets drive the membership tests, note lookups from any root and the
 * spelling of the notes as text labels. The label methods walk the scale with a current note
 * letter and pick each note's spelling by label length and a running count of letters that may
 * repeat. Favorite flags per root are kept in a list sized to the octave and mirrored into the
 * application's favorites, while the premium state and accidental preference are read from the
 * application instance.
 */
package apps.plop.piggy.guitarscales.scales;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.NoteLetter;

import java.util.ArrayList;
import java.util.Arrays;

public class Scale {
    /**
     * Indexed by half-step offset minus one in setFavorite and isFavorited, so offsets 1 to
     * numHalfStepsInOctave map to indices 0 to numHalfStepsInOctave - 1.
     */
    private final ArrayList<Boolean> favs = new ArrayList<>(Note.numHalfStepsInOctave);
    private final boolean premiumRequired;
    private final String displayString;
    private final int numNotesInScale;
    private final Integer[] noteOffsets;
    Scale(boolean premiumRequiredIn, String displayStringIn, Note... notesIn) {
        premiumRequired = premiumRequiredIn;
        displayString = displayStringIn;

        numNotesInScale = notesIn.length;
        noteOffsets = new Integer[numNotesInScale];
        for (int i = 0; i < numNotesInScale; ++i) {
            // Every offset is measured through the first given note's getNoteOffset, so all
            // offsets are relative to notesIn[0] and not to C.
            noteOffsets[i] = notesIn[0].getNoteOffset(notesIn[i].getHalfStepOffset());
        }
        // The constructor argument only sets capacity, so the list must be filled with false here,
        // or the later set and get calls would throw IndexOutOfBoundsException.
        for (int i = 0; i < Note.numHalfStepsInOctave; ++i) {
            favs.add(i, false);
        }
    }

    // Given n in 0 to scale size, return the number of half steps up from n-1 to n
    // If n or n-1 are out of bounds, just return 0
    private int getOffsetFromPrevious(int nthNote) {
        // Example: with offsets {0, 2, 4}, nthNote 2 gives 4 - 2 = 2, and nthNote 0 gives 0
        // because there is no previous note.
        return nthNote < 1 || nthNote >= noteOffsets.length ? 0 :
                noteOffsets[nthNote] - noteOffsets[nthNote - 1];
    }

    // Given a starting note (in terms of half step from C) and one or more other notes (also in
    // terms of offsets from C),
    // return true if the given notes are consistent with this scale
    public boolean areNotesWithScale(int rootNoteHalfStep, Integer... notesIn) {

        // The scale's absolute half steps are rebuilt for this root, and the given notes must use
        // the same numbering that shiftHalfStepUp returns. An empty notesIn gives true, since
        // containsAll of an empty list is true.
        ArrayList<Integer> scaleNotes = new ArrayList<>();
        for (Integer offset: noteOffsets) {
            scaleNotes.add(Note.shiftHalfStepUp(rootNoteHalfStep, offset));
        }

        return scaleNotes.containsAll(Arrays.asList(notesIn));
    }

    public int getNumNotesInScale() {
        return numNotesInScale;
    }

    // Given a root note as input, return the note that is found nthNote
    // steps above
    public Note getNoteInScale(Note rootNote, int nthNote) {
        Note returnNote = rootNote;
        // An nthNote at or past the scale size returns the root unchanged, while a negative
        // nthNote would throw ArrayIndexOutOfBoundsException.
        if (nthNote < numNotesInScale) {
            returnNote = rootNote.shiftNoteUp(noteOffsets[nthNote],
                    MyApplication.getInstance().getScaleAccidentalPreference());
        }
        return returnNote;
    }

    public String getDisplayString() {
        return displayString;
    }

    public ArrayList<String> getPreferredNoteLabels(Note rootNote, Accidental accidentalPref) {
        ArrayList<String> noteLabels;
        // For any other preference, both spellings are built and sharps are kept unless their
        // joined labels are longer. Example: 9 sharp characters against 8 flat characters picks
        // flats, and a tie keeps sharps.
        if (accidentalPref == Accidental.SHARP || accidentalPref == Accidental.FLAT) {
            noteLabels = getNoteLabels(rootNote, accidentalPref);
        }
        else {
            noteLabels = getNoteLabels(rootNote, Accidental.SHARP);
            ArrayList<String> flatNoteLabels = getNoteLabels(rootNote, Accidental.FLAT);

            String sharpFullString = "";
            for (String noteLabel : noteLabels) {
                sharpFullString += noteLabel;
            }
            String flatFullString = "";
            for (String noteLabel : flatNoteLabels) {
                flatFullString += noteLabel;
            }
            if (sharpFullString.length() > flatFullString.length()) {
                noteLabels = flatNoteLabels;
            }
        }

        return noteLabels;
    }

    public ArrayList<String> getNoteLabels(Note rootNote, Accidental accidentalPref) {
        ArrayList<String> noteLabels = new ArrayList<>();
        // Starts as the number of notes beyond the count of NoteLetter values. A scale with one
        // more note than there are letters starts at 1, and a smaller scale starts negative.
        int allowedDuplicates = numNotesInScale - NoteLetter.values().length;

        // A root carrying the opposite accidental is respelled as a natural if getNoteFromOffset
        // finds one. When that returns null, it is respelled with the preferred accidental
        // instead.
        if (rootNote.getAccidental() != Accidental.NATURAL && rootNote.getAccidental() != accidentalPref) {
            Note temp = rootNote.getNoteFromOffset(Accidental.NATURAL);
            if (temp == null) {
                temp = rootNote.getNoteFromOffset(accidentalPref);
            }
            rootNote = temp;
        }
        noteLabels.add(rootNote.getPreferredNoteLabel(rootNote.getNoteLetter(), accidentalPref));

        NoteLetter currentNoteLetter = rootNote.getNoteLetter();
        for (int nthNote = 1; nthNote < numNotesInScale; ++nthNote) {
            Note thisNote = getNoteInScale(rootNote, nthNote);
            // If the note fits the current letter in one character and the letter has moved off
            // the root's letter, the letter is reused and a duplicate is spent. Otherwise the
            // letter advances, and a gap of three or more half steps skips one more letter and
            // gives a duplicate back.
            if (thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref).length() <= 1 &&
                    currentNoteLetter != rootNote.getNoteLetter()) {
                --allowedDuplicates;
            }
            else {
                currentNoteLetter = currentNoteLetter.getNext();
                if (this.getOffsetFromPrevious(nthNote) >= 3) {
                    currentNoteLetter = currentNoteLetter.getNext();
                    ++allowedDuplicates;
                }
            }
            String preferredNoteLabel = thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref);

            // A label over three characters, or a spare duplicate on the last note or on a letter
            // that has wrapped back to the root's letter, makes the next letter a candidate. That
            // candidate is taken only if its label has at most two characters.
            if (preferredNoteLabel.length() > 3 || (allowedDuplicates > 0 &&
                    (nthNote == numNotesInScale - 1 || currentNoteLetter == rootNote.getNoteLetter()))) {
                currentNoteLetter = currentNoteLetter.getNext();
                String tempLabel = thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref);

                if (tempLabel.length() <= 2) {
                    preferredNoteLabel = tempLabel;
                    ++allowedDuplicates;
                }
                else {
                    // Failing that, the code steps back, and while duplicates remain it tries the
                    // previous letter unless that letter's predecessor is the root's letter. If
                    // that label is still too long, the shorter of the current label and the
                    // opposite accidental's spelling is kept.
                    currentNoteLetter = currentNoteLetter.getPrevious();

                    if (allowedDuplicates > 0 && currentNoteLetter.getPrevious() != rootNote.getNoteLetter()) {
                        currentNoteLetter = currentNoteLetter.getPrevious();
                        tempLabel = thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref);
                        if (tempLabel.length() <= 3) {
                            preferredNoteLabel = tempLabel;
                            --allowedDuplicates;
                        }
                        else {
                            currentNoteLetter = currentNoteLetter.getNext();
                            tempLabel = thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref.getOther());
                            if (preferredNoteLabel.length() > tempLabel.length()) {
                                preferredNoteLabel = tempLabel;
                            }
                        }
                    }
                    else {
                        tempLabel = thisNote.getPreferredNoteLabel(currentNoteLetter, accidentalPref.getOther());
                        if (preferredNoteLabel.length() > tempLabel.length()) {
                            preferredNoteLabel = tempLabel;
                        }
                    }
                }
            }
            noteLabels.add(preferredNoteLabel);
        }
        return noteLabels;
    }
    /**
     * A simpler spelling pass that uses the short labels and respells a foreign-accidental root
     * straight to the preferred accidental. The letter then advances once per note, plus once more
     * for gaps of three or more half steps.
     */
    private ArrayList<String> getShortNoteLabels(Note rootNote, Accidental accidentalPref) {
        ArrayList<String> noteLabels = new ArrayList<>();

        if (rootNote.getAccidental() != Accidental.NATURAL && rootNote.getAccidental() != accidentalPref) {
            rootNote = rootNote.getNoteFromOffset(accidentalPref);
        }
        NoteLetter currentNoteLetter = rootNote.getNoteLetter();
        for (int nthNote = 0; nthNote < numNotesInScale; ++nthNote) {
            Note thisNote = getNoteInScale(rootNote, nthNote);
            if (getOffsetFromPrevious(nthNote) >= 3) {
                currentNoteLetter = currentNoteLetter.getNext();
            }
            String preferredNoteLabel = thisNote.getShortPreferredNoteLabel(currentNoteLetter, accidentalPref);

            if (preferredNoteLabel.length() > 3) {
                currentNoteLetter = currentNoteLetter.getPrevious();
                preferredNoteLabel = thisNote.getShortPreferredNoteLabel(currentNoteLetter, accidentalPref);
            }

            // In scales of more than seven notes, a multi-character label after the root may fall
            // back to the previous letter. This happens if that gives one character, or two
            // characters containing the note's own accidental text.
            if (numNotesInScale > 7 && preferredNoteLabel.length() >= 2 && nthNote != 0) {
                NoteLetter tempNoteLetter = currentNoteLetter.getPrevious();
                String tempPreferredNoteLabel = thisNote.getShortPreferredNoteLabel(tempNoteLetter, accidentalPref);

                if ((tempPreferredNoteLabel.length() == 2 &&
                     tempPreferredNoteLabel.contains(thisNote.getAccidental().toString())) ||
                     tempPreferredNoteLabel.length() == 1){
                    preferredNoteLabel = tempPreferredNoteLabel;
                    currentNoteLetter = currentNoteLetter.getPrevious();
                }
            }
            noteLabels.add(preferredNoteLabel);
            // Moving on after each note means the next note is tried on the following letter by
            // default.
            currentNoteLetter = currentNoteLetter.getNext();
        }
        return noteLabels;
    }

    public boolean isUnlocked() {
        return (MyApplication.getInstance().isPremiumUser() || !premiumRequired);
    }

    public int getNoteOffsets(int nthNote) {
        // An out-of-range index gives 0 instead of throwing.
        return (nthNote >= 0 && nthNote < noteOffsets.length) ? noteOffsets[nthNote] : 0;
    }

    public void setFavorite(int halfStepOffset, Boolean favorited) {
        // The offset is 1-based here, so 0 or a value above the octave size throws. The local flag
        // is updated before the application-wide favorites.
        favs.set(halfStepOffset - 1, favorited);
        if (favorited) {
            MyApplication.getInstance().addFavorite(displayString, halfStepOffset);
        }
        else {
            MyApplication.getInstance().removeFavorite(displayString, halfStepOffset);
        }
    }

    public boolean isFavorited(int halfStepOffset) {
        // Uses the same 1-based mapping as setFavorite, and every flag is false until that method
        // sets it.
        return favs.get(halfStepOffset - 1);
    }
}
