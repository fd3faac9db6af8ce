/*
 * Fills the fretboard with PlayableFretTabView cells, one per string and fret, each given the note
 * the current tuning produces at that position.
 */
package apps.plop.piggy.guitarscales.fretboard.playable;

import android.content.Context;
import android.util.AttributeSet;

import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import apps.plop.piggy.guitarscales.fretboard.FretboardView;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

import java.util.ArrayList;

public class PlayableFretboardView extends FretboardView {

    public PlayableFretboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * Populate the Array List with the tabViews (rows are Strings, columns are Frets)
     */
    @Override
    protected void populateFretTabs() {

        InstrumentSettings instrumentSettings = InstrumentSettings.getInstance();

        // fretTabs is indexed by string, then by fret. Inserting at stringIndex in the order 0, 1,
        // 2 appends each list when fretTabs starts empty.
        for (int stringIndex = 0; stringIndex < numberOfStrings; stringIndex++)
        {
            ArrayList<FretTabView> stringList = new ArrayList<>();

            fretTabs.add(stringIndex, stringList);

            // The bound is inclusive because fret 0 is the open string, so each string gets
            // numberOfFrets + 1 cells; with 12 frets, that is 13.
            for (int fretIndex = 0; fretIndex <= numberOfFrets; fretIndex++) {
                // The cell's constructor computes this note again the same way in updateNote.
                OctavedNote note = instrumentSettings.getStringTuning(stringIndex).shiftNoteUp(fretIndex);
                PlayableFretTabView fretTab = new PlayableFretTabView(getContext(), note, stringIndex, fretIndex);
                stringList.add(fretIndex, fretTab);
            }
        }
    }
}
