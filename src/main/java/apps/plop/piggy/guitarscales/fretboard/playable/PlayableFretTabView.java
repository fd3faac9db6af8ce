/*
 * A tappable fret cell that takes its note from the current string tuning and fret, labels it,
 * colors it by the app's current scale and root, and plucks the string when touched. The
 * constructor attaches the touch listener and then calls updateNote. updateNote recomputes the
 * note, label, colors and scale flags, then keeps or removes the listener depending on whether
 * guitar playback is on.
 */
package apps.plop.piggy.guitarscales.fretboard.playable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import apps.plop.piggy.guitarscales.guitar_playback.GuitarString;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

public class PlayableFretTabView extends FretTabView {

    /**
     * True when this cell's note has the same half step as the app's current root note; it takes
     * priority over the in-scale color.
     */
    private boolean isRoot;

    public PlayableFretTabView(Context context, OctavedNote noteIn, int stringNumberIn, int fretNumberIn)
    {
        super(context, noteIn, stringNumberIn, fretNumberIn);
        // Both flags are set here from the passed-in note and set again in updateNote, which may
        // first replace tabNote.
        inScale = ((MyApplication) ((Activity) getContext()).getApplication()).areNotesWithinCurrentScale(tabNote.getNoteHalfStep());
        isRoot = ((MyApplication) ((Activity) getContext()).getApplication()).getCurrentRootNoteHalfStep() == tabNote.getNoteHalfStep();
        // The listener is attached unconditionally; updateNote removes it right after if playback
        // is off.
        addNotePlaybackListener();
        updateNote();
    }

    @Override
    public void updateNote()
    {
        OctavedNote note = InstrumentSettings.getInstance().getStringTuning(stringNumber).shiftNoteUp(fretNumber);

        // Reference comparison: the label and text bounds are rebuilt only when shiftNoteUp
        // returns a different object from the one held.
        if (note != tabNote) {
            tabNote = note;
            noteDisplayString = tabNote.getNoteDisplayString(getResources(), MyApplication.getInstance().getFretboardAccidentalPreference());
            if (MyApplication.getInstance().showOctaveLabels()) {
                noteDisplayString += tabNote.getOctaveDisplayString(getResources());
                // The octave suffix makes the label longer, so the smaller text size is used.
                labelPaint.setTextSize(smallFretTextSize);
            } else {
                labelPaint.setTextSize(largeFretTextSize);
            }

            // Measure the label text bounds
            labelPaint.getTextBounds(noteDisplayString, 0, noteDisplayString.length(), textBounds);
        }

        inScale = ((MyApplication) ((Activity) getContext()).getApplication()).areNotesWithinCurrentScale(tabNote.getNoteHalfStep());
        isRoot = ((MyApplication) ((Activity) getContext()).getApplication()).getCurrentRootNoteHalfStep() == tabNote.getNoteHalfStep();

        // Root red wins over in-scale yellow, and an open string (fret 0) outside the scale is
        // gray. Any other cell keeps whatever color backgroundPaint already has.
        if (isRoot) {
            backgroundPaint.setColor(Color.RED);
        } else if (inScale) {
            backgroundPaint.setColor(Color.YELLOW);
        } else if (fretNumber == 0) {
            backgroundPaint.setColor(Color.GRAY);
        }

        if (MyApplication.getInstance().isGuitarPlaybackOn()) {
            addNotePlaybackListener();
        } else {
            removeNotePlaybackListener();
        }
    }

    @Override
    protected void addNotePlaybackListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    // Reads tabNote at touch time, so a note picked up by updateNote is heard
                    // without re-adding the listener.
                    GuitarString.PluckString(stringNumber, tabNote.getFrequency());
                }
                // Returning true consumes every touch event, including moves and releases,
                // although only ACTION_DOWN plucks.
                return true;
            }
        });
    }

}
