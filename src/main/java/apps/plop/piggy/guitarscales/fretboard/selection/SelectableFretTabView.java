package apps.plop.piggy.guitarscales.fretboard.selection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

/**
 * Class SelectableFretTabView
 * <p>
 * A rectangular tab representing a Note on the SelectionFretboardView. Tab can be toggled between selected and not selected.
 */

public class SelectableFretTabView extends FretTabView {
    /**
     * SelectableFretTabView Constructor
     * @param context           The incoming context
     * @param thisNote          The OctavedNote representing the note the tab represents
     * @param stringNumberIn    The string location of the tab
     * @param fretNumberIn      The fret location of the tab
     */
    public SelectableFretTabView(Context context, OctavedNote thisNote, int stringNumberIn, int fretNumberIn) {
        super(context, thisNote, stringNumberIn, fretNumberIn);

        // Restores the saved state for this string and fret, so a recreated view shows the earlier
        // selection. Selecting writes the position back to MyApplication again.
        setIsInScale(MyApplication.getInstance().isNoteFretboardChosen(stringNumberIn, fretNumberIn));
        addNoteSelectListener();
        updateNote();
    }

    /**
     * Adds listeners that select the Note on click and deselect it on long click.
     */
    private void addNoteSelectListener() {
        // A click only selects and a long click only deselects. Clicking an already selected tab
        // just stores the same position again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set as isInScale and add to selected notes
                setIsInScale(true);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setIsInScale(false);
                // Consuming the long click stops the click listener from firing after it and
                // reselecting the tab.
                return true;
            }
        });

    }

    /**
     * Sets whether this Note is in the scale, and sets colors accordingly
     * @param isInScale A boolean indicating if the Note should be in the scale
     */
    @Override
    public void setIsInScale(boolean isInScale) {
        inScale = isInScale;

        if(inScale) {
            // Every change is written to MyApplication at once, so the stored chosen notes always
            // match the tabs.
            MyApplication.getInstance().setFretboardChosenNote(stringNumber, fretNumber);
            backgroundPaint.setColor(Color.YELLOW);
        } else {
            MyApplication.getInstance().removeFretboardChosenNote(stringNumber, fretNumber);

            // Open strings (fret 0) keep a gray background when unselected so they stay visible.
            if(fretNumber == 0)
                backgroundPaint.setColor(Color.GRAY);
            else
                backgroundPaint.setColor(Color.TRANSPARENT);
        }

        invalidate(); // redraw
    }

    /**
     * Saves the current selection
     */
    public void saveSelection() {
        if(inScale) {
            // Only the note's half step is saved; the string and fret position are dropped. Saving
            // only adds, so callers clear the filtered notes first.
            MyApplication.getInstance().setFilteredNote(tabNote.getNoteHalfStep());
        }
    }
}
