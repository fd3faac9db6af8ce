package apps.plop.piggy.guitarscales.fretboard.selection;

import android.content.Context;
import android.util.AttributeSet;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import apps.plop.piggy.guitarscales.fretboard.FretboardView;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

import java.util.ArrayList;

/**
 * Class SelectionFretboardView
 * <p>
 * Fretboard with selectable tabs used to pick notes.
 */
public class SelectionFretboardView extends FretboardView {
    /**
     * SelectionFretboardView Constructor
     *
     * @param context       The incoming context
     * @param attrs         The incoming attributes
     */
    public SelectionFretboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds SelectableFretTabView tabs instead of the base tabs. fretTabs is indexed as
     * [string][fret].
     */
    @Override
    protected void populateFretTabs() {
        InstrumentSettings settings = InstrumentSettings.getInstance();

        // Add all notes to the data structure
        for (int i = 0; i < numberOfStrings; i++) {
            ArrayList<FretTabView> stringList = new ArrayList<>();
            fretTabs.add(i, stringList);
            // The bound is inclusive because fret 0 is the open string. With 22 frets, each string
            // gets 23 tabs.
            for (int j = 0; j <= numberOfFrets; j++) {
                // Each tab's note is that string's tuning shifted up by the fret number.
                OctavedNote thisNote = settings.getStringTuning(i).shiftNoteUp(j);
                SelectableFretTabView fretTab = new SelectableFretTabView(getContext(), thisNote, i, j);
                stringList.add(j, fretTab);
            }
        }
    }

    /**
     * Clears the current selection
     */
    public void clearSelectedNotes() {
        // Set all fretboard notes to unselected
        for (ArrayList<FretTabView> fret : fretTabs) {
            for(FretTabView fretTab : fret) {
                // Deselecting also removes each position from MyApplication. The full clear that
                // follows empties the store even for positions with no tab.
                if(fretTab.isInScale()) {
                    fretTab.setIsInScale(false);
                }
            }
        }

        MyApplication.getInstance().clearFretboardChosenNotes();
        invalidate();
    }

    /**
     * Filters randomization according to the current selection
     */
    public void filterOnSelection() {
        // Set all selected notes as filtered
        for (ArrayList<FretTabView> fret : fretTabs) {
            for(FretTabView fretTab: fret) {
                // Adds only to the filtered notes. FretboardSelectionActivity clears them before
                // calling this.
                if(fretTab.isInScale()) {
                    ((SelectableFretTabView) fretTab).saveSelection();
                }
            }
        }
    }
}
