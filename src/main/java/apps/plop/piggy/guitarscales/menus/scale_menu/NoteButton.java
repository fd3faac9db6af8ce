/*
 * Custom note button that shows one pitch, picked by its half-step offset, in two spellings and
 * styles itself through custom drawable states. setNote fills the labels from the user's
 * accidental preference and clears the root, filtered and included flags, while the setters change
 * those flags. onCreateDrawableState turns the flags into one custom state so the background
 * drawable can pick its look.
 */
package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;

public class NoteButton extends LinearLayout {

  /**
   * One-element state sets, each merged into the drawable state to match a custom state attribute.
   */
  private static final int[] STATE_INCLUDED = {R.attr.state_included};
  private static final int[] STATE_ROOT = {R.attr.state_root};
  private static final int[] STATE_FILTERED = {R.attr.state_filtered};
  private static final int[] STATE_NONE = {R.attr.state_none};

  private boolean isFiltered = false;
  private boolean isRoot = false;
  private boolean isIncluded = false;

  /**
   * Offset of the pitch this button shows; it starts at A until setNote is called.
   */
  private int noteHalfStepOffset = Note.A.getHalfStepOffset();
  private final TextView primaryNote;
  private final TextView secondaryNote;

  public NoteButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.button_note_filter, this, true);
    setBackgroundResource(R.drawable.note_button_background);

    // Get our text views
    primaryNote = findViewById(R.id.note_button_primary_note_id);
    secondaryNote = findViewById(R.id.note_button_secondary_note_id);

    // Ensure caps go away
    primaryNote.setTransformationMethod(null);
    secondaryNote.setTransformationMethod(null);

    setClickable(true);
  }

  public boolean isFiltered() {
    return isFiltered;
  }

  public void setIsFiltered(boolean isSelected) {
    this.isFiltered = isSelected;
    refreshDrawableState();
  }

  public boolean isRoot() {
    return isRoot;
  }

  public void setIsRoot(boolean isRootIn) {
    this.isRoot = isRootIn;
    refreshDrawableState();
  }

  public void setIsIncluded(boolean isIncluded) {
    this.isIncluded = isIncluded;
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Two extra slots are reserved above the base states; only one custom state is merged below.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
    // Exactly one custom state is merged, by priority: root, then filtered, then included, then
    // none. A button that is both root and filtered shows only the root state.
    if (isRoot) {
      mergeDrawableStates(drawableState, STATE_ROOT);
    }
    else if (isFiltered) {
      mergeDrawableStates(drawableState, STATE_FILTERED);
    }
    else if (isIncluded) {
      mergeDrawableStates(drawableState, STATE_INCLUDED);
    }
    else {
      mergeDrawableStates(drawableState, STATE_NONE);
    }
    return drawableState;
  }

  public int getHalfStepOffset() {
    return noteHalfStepOffset;
  }

  public void setNote(int noteHalfStepOffsetIn) {
    noteHalfStepOffset = noteHalfStepOffsetIn;

    // unfilter and unroot
    isFiltered = false;
    isRoot = false;
    isIncluded = false;

    // Determine if we're a natural note
    Note naturalNote = Note.getNoteByHalfStepForced(noteHalfStepOffsetIn, Accidental.NATURAL);
    // Get the user's preferred accidental note (flat or sharp)
    Note primaryPreference, secondaryPreference;
    // Any preference other than FLAT, including NATURAL, makes the sharp spelling primary and the
    // flat one secondary.
    if (MyApplication.getInstance().getScaleAccidentalPreference() == Accidental.FLAT) {
      primaryPreference = Note.getNoteByHalfStepForced(noteHalfStepOffsetIn, Accidental.FLAT);
      secondaryPreference = Note.getNoteByHalfStepForced(noteHalfStepOffsetIn, Accidental.SHARP);
    } else {
      primaryPreference = Note.getNoteByHalfStepForced(noteHalfStepOffsetIn, Accidental.SHARP);
      secondaryPreference = Note.getNoteByHalfStepForced(noteHalfStepOffsetIn, Accidental.FLAT);
    }

    // If this is a natural note (not an accidental), show the natural note first,
    // followed by an accidental spelling if there is one
    if (naturalNote != null) {
      primaryNote.setText(naturalNote.getDisplayString(getResources()));

      if (primaryPreference != null) {
        secondaryNote.setText("/" + primaryPreference.getDisplayString(getResources()));
      } else if (secondaryPreference != null) {
        secondaryNote.setText("/" + secondaryPreference.getDisplayString(getResources()));
      }

    }
    // Otherwise, show the preferred and non-preferred accidental notes
    else {
      primaryNote.setText(primaryPreference.getDisplayString(getResources()));

      if (secondaryPreference != null) {
          secondaryNote.setText("/" + secondaryPreference.getDisplayString(getResources()));
      }
    }
  }

}
