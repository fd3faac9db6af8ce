/*
 * Draws one fret position as a circle with a centred note label, and, while guitar playback is on,
 * plucks its string at the note's frequency when touched. The constructor loads dimensions and
 * sets up paints, then runs updateNote and updateOrientation. Both read app-wide settings on every
 * call, so callers must run them again after those settings change. Whether anything is drawn
 * depends on the inScale flag set from outside and the show-all setting.
 */
package apps.plop.piggy.guitarscales.fretboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.guitar_playback.GuitarString;
import apps.plop.piggy.guitarscales.notes.OctavedNote;

/**
 * Holds a gui component that represents one fret tab on one string.
 */
public class FretTabView extends LinearLayout {

    protected final Paint backgroundPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    protected final Paint labelPaint = new Paint();
    protected OctavedNote tabNote;
    protected final int stringNumber;
    protected final int fretNumber;
    /**
     * Stays false until setIsInScale is called, so a new tab counts as outside the scale.
     */
    protected boolean inScale;
    /**
     * Filled by updateNote from the current label and text size, and used by onDraw to centre the
     * text vertically.
     */
    protected final Rect textBounds = new Rect();
    protected String noteDisplayString;
    protected final int smallFretTextSize;
    protected final int largeFretTextSize;

    private final int circleRadius;

    protected FretTabView(Context context, OctavedNote noteIn, int stringNumberIn, int fretNumberIn) {
        super(context);

        smallFretTextSize = getResources().getDimensionPixelSize(R.dimen.small_fret_text_size);
        largeFretTextSize = getResources().getDimensionPixelSize(R.dimen.large_fret_text_size);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.fret_tab_circle_radius);

        tabNote = noteIn;
        stringNumber = stringNumberIn;
        fretNumber = fretNumberIn;

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(2);

        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        setBackgroundColor(Color.TRANSPARENT);

        // This listener may be removed at once by updateNote below when playback is off.
        addNotePlaybackListener();
        updateNote();
        updateOrientation();

        setSoundEffectsEnabled(false);
    }

    /**
     * The background colour is changed here only in the grey case; in every other case it keeps
     * whatever colour it was last given.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw grey color if this note is not in the current scale and we are
        // showing all notes
        if (!inScale && MyApplication.getInstance().showAllFretTabs())
            backgroundPaint.setColor(Color.GRAY);

        // The open-string position, fret 0, is always drawn, even when its note is out of scale
        // and only scale notes are shown.
        if (inScale || MyApplication.getInstance().showAllFretTabs() || fretNumber == 0) {
            int viewWidthHalf = this.getMeasuredWidth() / 2;
            int viewHeightHalf = this.getMeasuredHeight() / 2;
            canvas.drawCircle(viewWidthHalf, viewHeightHalf, circleRadius, backgroundPaint);
            canvas.drawCircle(viewWidthHalf, viewHeightHalf, circleRadius, outlinePaint);
            // The baseline is moved down by half the text height: with bounds top -20 and bottom
            // 0, exactCenterY is -10, so the baseline sits at centre+10 and the glyphs span
            // centre-10 to centre+10.
            canvas.
                    drawText(noteDisplayString, viewWidthHalf, viewHeightHalf - textBounds.exactCenterY(), labelPaint);
        }
    }

    public void updateNote() {
        noteDisplayString = tabNote.getNoteDisplayString(getResources(),
                MyApplication.getInstance().getFretboardAccidentalPreference());
        if (MyApplication.getInstance().showOctaveLabels()) {
            noteDisplayString += tabNote.getOctaveDisplayString(getResources());
            labelPaint.setTextSize(smallFretTextSize);
        } else {
            labelPaint.setTextSize(largeFretTextSize);
        }
        // The bounds are measured after the text size is set, so the centring in onDraw matches
        // the size actually drawn.
        labelPaint.getTextBounds(noteDisplayString, 0, noteDisplayString.length(), textBounds);

        if (MyApplication.getInstance().isGuitarPlaybackOn()) {
            addNotePlaybackListener();
        } else {
            removeNotePlaybackListener();
        }
    }

    public void updateOrientation() {
        if (MyApplication.getInstance().isLefty()) {
            // A scale of -1 mirrors the glyphs horizontally when the left-handed setting is on.
            labelPaint.setTextScaleX(-1);
        } else {
            labelPaint.setTextScaleX(1);
        }
    }

    public boolean isInScale() {
        return inScale;
    }

    /**
     * This does not invalidate the view, so the caller must trigger a redraw.
     */
    public void setIsInScale(boolean isInScale) {
        this.inScale = isInScale;
    }

    protected void addNotePlaybackListener() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The string is plucked only on the initial press, and returning false leaves the
                // event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    GuitarString.PluckString(stringNumber, tabNote.getFrequency());
                }
                return false;
            }

        });
    }

    protected void removeNotePlaybackListener() {
        this.setOnTouchListener(null);
    }
}
