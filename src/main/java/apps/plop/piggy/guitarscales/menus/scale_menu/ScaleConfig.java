package apps.plop.piggy.guitarscales.menus.scale_menu;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.scales.Scale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single concrete scale. Note this differs from a Scale which represents a generic scale ..
 * (e.g. Major Penta). The ScaleConfig combines this scale with a root note.
 * The Single ScaleConfig class is responsible for applying display
 * formatting to the notes of the scale, and the UI colors that each note has.
 */
public class ScaleConfig {

  private final Note rootNote;
  private final Scale scale;
  private final List<Note> notesList = new ArrayList<>();
  /**
   * Keyed by half-step offset, so colors look up by pitch, and repeated pitches share one entry.
   */
  private final Map<Integer, Integer> notesColor = new HashMap<>();
  private int matchPercentage = 100;
  private final String fullDisplayString;
  private final String scaleDisplayString;
  private final ArrayList<String> noteLabels;
  private final int scaleConfigID;

  ScaleConfig(String scaleDisplayStringIn, Scale scaleIn, Note rootNoteIn, int scaleConfigID) {
    this.scaleDisplayString = scaleDisplayStringIn;
    this.scale = scaleIn;
    this.rootNote = rootNoteIn;
    this.scaleConfigID = scaleConfigID;
    // Get the actual notes of the scale
    for (int i = 0; i < scale.getNumNotesInScale(); i++) {
      Note thisNote = scale.getNoteInScale(rootNote, i);
      notesList.add(i, thisNote);
    }

    // If there are any notes that follow sequentially previous notes, then make them flats
    Note previousNote = notesList.get(0);
    for (int i = 0; i < notesList.size(); i++) {
      Note note = notesList.get(i);
      Note desiredNote = note;
      // Half-step distance from the previous, already respelled note; only distances 1 and 2
      // trigger respelling.
      int noteOffset = previousNote.getNoteOffset(note.getHalfStepOffset());

      // If two consecutive notes, we want to use a flat instead
      if(noteOffset == 1) {
        // If the previous note is a flat, keep using flats
        if(previousNote.getAccidental() == Accidental.FLAT) {
          // Stays with flats after a flat; falls back to the natural when no flat spelling exists.
          desiredNote = note.getNoteFromOffset(Accidental.FLAT);
          if(desiredNote == null) {
            desiredNote = note.getNoteFromOffset(Accidental.NATURAL);
          }
        }

        // If the previous note is natural, also prefer the flat
        if(previousNote.getAccidental() == Accidental.NATURAL) {
          desiredNote = note.getNoteFromOffset(Accidental.FLAT);
          if(desiredNote == null) {
            desiredNote = note.getNoteFromOffset(Accidental.NATURAL);
          }
        }
      }

      // If the offset is two notes after a flat, we need to convert it to use a natural instead
      if(noteOffset == 2) {
        if(previousNote.getAccidental() == Accidental.FLAT) {
          // A note two half steps above a flat is spelled natural, so flats do not keep piling up.
          desiredNote = note.getNoteFromOffset(Accidental.NATURAL);
          if(desiredNote == null) {
            // Shouldn't happen, but just in case another accidental ...
            desiredNote = note.getNoteFromOffset(Accidental.SHARP);
          }
        }
      }

      notesList.set(i, desiredNote);
      // Later notes are compared with the respelled note, not the raw one, so spelling choices
      // chain.
      previousNote = desiredNote;

      // Default every note to unhighlighted
      notesColor.put(desiredNote.getHalfStepOffset(), R.color.unhighlighted_scale_note);
    }

    // Create the display names given the root note
    noteLabels = scale.getPreferredNoteLabels(rootNote, MyApplication.getInstance().getScaleAccidentalPreference());
    // Root label plus scale name; the adapter uses it to break ties when sorting.
    fullDisplayString = noteLabels.get(0) + scaleDisplayString;
  }

  public Scale getScale() {
    return scale;
  }

  public Note getRootNote() {
    return rootNote;
  }

  private void resetNoteState(){
    // Reset every note to the default note color
    for (Map.Entry<Integer, Integer> entry : notesColor.entrySet()) {
      entry.setValue(R.color.unhighlighted_scale_note);
    }
  }

  /** Compute if this scale matches the current user settings. If it does, then compute
   *  a "percent match" amount (the number of notes found in this scale) / (number of notes
   *  specified by the user). Also, highlight the notes specified by the user
   */
  boolean setFilteredState() {
    // Clears highlights from the previous filter pass before new ones are applied.
    resetNoteState();
    // If there are filtered notes, check if this scale matches the description
    boolean includedInFilter = true;

    // Start with the favorites filter
    if(MyApplication.getInstance().isFavoriteFiltered() && !scale.isFavorited(rootNote.getHalfStepOffset())) {
      includedInFilter = false;
    }


    // Apply the notes filter
    if(includedInFilter) {
      ArrayList<Integer> filteredNoteList = MyApplication.getInstance().getFilteredNotes();
      int numFilteredNotes = filteredNoteList.size();
      int numMatches = 0;

      // Determine the matches
      for (Integer filteredNoteHalfStepOffset : filteredNoteList) {
        if (notesColor.containsKey(filteredNoteHalfStepOffset)) {
          // Each filtered pitch that is in this scale is highlighted and counted.
          notesColor.put(filteredNoteHalfStepOffset, R.color.highlighted_scale_note);
          numMatches++;
        }
      }

      // If the user has specified a root note, attempt to match the root note as well
      int filteredRootHalfStepOffset = MyApplication.getInstance().getFilteredRootNote();
      // -1 means no root filter is set. A set root counts as one more filtered note, and a wrong
      // root excludes the scale.
      if (filteredRootHalfStepOffset != -1) {
        numFilteredNotes++;
        if (rootNote.getHalfStepOffset() == filteredRootHalfStepOffset) {
          // Written after the note loop, so the root color wins over the highlight color.
          notesColor.put(rootNote.getHalfStepOffset(), R.color.rooted_scale_note);
          numMatches++;
        } else {
          includedInFilter = false;
        }
      }

      // If we haven't eliminated the ScaleConfig yet, determine the match stats and then
      // apply the text filter
      if (includedInFilter) {
        if(numFilteredNotes > 0) {
          // Integer division rounds down, e.g. 2 of 3 filtered notes matched gives 66.
          matchPercentage = (numMatches * 100) / numFilteredNotes;
        }
        else {
          matchPercentage = 100;
        }

        // Check text
        if (!scaleDisplayString.toLowerCase()
                .contains(MyApplication.getInstance().getFilteredText().toLowerCase())) {
          includedInFilter = false;
        }
      }

    }

    // Return if we should even include this scale anymore to be drawn to the screen
    return includedInFilter;
  }

  public int getID() {
    return scaleConfigID;
  }

  boolean isNoteIncluded(int halfStepOffset) {
    return notesColor.containsKey(halfStepOffset);
  }

  public Note getNote(int index) {
    return notesList.get(index);
  }

  public int getNumOfNotes() {
    return notesList.size();
  }

  public int getNoteColorByHalfStep(int halfStepOffset) {
    // Unboxes the map value; the half step must be in this scale (see isNoteIncluded).
    return notesColor.get(halfStepOffset);
  }

  public int getNoteColorByIndex(int index) {
    return notesColor.get(notesList.get(index).getHalfStepOffset());
  }

  public int getMatchPercentage() {
    return matchPercentage;
  }

  public String getFullDisplayString() {
    return fullDisplayString;
  }

  public String getNoteLabel(int index) {
    return noteLabels.get(index);
  }
}
