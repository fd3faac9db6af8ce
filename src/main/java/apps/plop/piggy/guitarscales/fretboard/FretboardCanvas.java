package apps.plop.piggy.guitarscales.fretboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

import java.util.ArrayList;

/**
 * Draws the canvas for the strings and frets
 */
public class FretboardCanvas extends View {
    // Dimensions.
    private final int minStringThickness;
    private final int maxFretWidth;
    private final int minFretWidth;
    private final int fretTabHeight;
    private final int openFretWidth;
    private final int stringOverlayWrap;
    private final int stringOverlayGap;

    // Current number of strings and frets.
    private int numberOfStrings = 0;
    private int numberOfFrets = 0;

    // Rect to hold the main fretboard rectangle;
    private final Rect fretboardRect = new Rect();

    // Paints.
    private final Paint fretboardPaint;
    private final Paint fretboardOutlinePaint;
    private final Paint fretPaint;
    private final ArrayList<Paint> stringBasePaint = new ArrayList<Paint>();
    private final ArrayList<Paint> stringOverlayPaint = new ArrayList<Paint>();

    // Array of arrays of floats to hold points for lines to represent the strings and frets
    private final ArrayList<float[]> fretPnts = new ArrayList<float[]>();
    private final ArrayList<float[]> stringPnts = new ArrayList<float[]>();

    // Width and height (in pixels) of the whole fretboard.
    private int fretboardWidth;
    private int fretboardHeight;

    public FretboardCanvas(Context context) {
        super(context);

        // Get resources from dimens.xml file.
        final int fretBarWidth = getResources().getDimensionPixelSize(R.dimen.fret_bar_width);
        minStringThickness = getResources().getDimensionPixelSize(R.dimen.min_string_thickness);
        maxFretWidth = getResources().getDimensionPixelSize(R.dimen.max_fret_width);
        minFretWidth = getResources().getDimensionPixelSize(R.dimen.min_fret_width);
        fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);
        // The open position column is as wide as the narrowest fret.
        openFretWidth = minFretWidth;
        stringOverlayWrap = getResources().getDimensionPixelSize(R.dimen.string_overlay_wrap);
        stringOverlayGap = getResources().getDimensionPixelSize(R.dimen.string_overlay_gap);

        // Set up the paint object for the main fretboard rectangle.
        fretboardPaint = new Paint();
        fretboardPaint.setColor(ContextCompat.getColor(context, R.color.fretboard_background_color));

        fretboardOutlinePaint = new Paint();
        fretboardOutlinePaint.setColor(Color.LTGRAY);
        fretboardOutlinePaint.setStyle(Paint.Style.STROKE);
        fretboardOutlinePaint.setStrokeWidth(2);

        // Fret paint object with a grey line and width for the fret bars.
        fretPaint = new Paint();
        fretPaint.setColor(Color.LTGRAY);
        fretPaint.setStrokeWidth(fretBarWidth);

        // Do an update which computes all the frets and strings
        UpdateFretboard();
    }

    // Update the locations of the frets and strings.
    public void UpdateFretboard() {
        // Get the current number of strings and frets.
        numberOfStrings = InstrumentSettings.getInstance().getCurrentNumberOfStrings();
        numberOfFrets = InstrumentSettings.getInstance().getCurrentNumberOfFrets();

        // Clear all the collections.
        stringBasePaint.clear();
        stringOverlayPaint.clear();
        stringPnts.clear();
        fretPnts.clear();

        // This sets the dimensions for the fretboard rectangle and the fret bars
        // Fretboard rectangle.
        fretboardHeight = (fretTabHeight) * numberOfStrings;

        // Total width is the open column plus frets 1..numberOfFrets.
        fretboardWidth = openFretWidth;
        for (int i = 1; i <= numberOfFrets; i++) {
            fretboardWidth += getFretWidth(i);
        }

        // The background starts at openFretWidth, leaving the open position column uncovered.
        fretboardRect.set(openFretWidth, 0, fretboardWidth, fretboardHeight);

        // Fret (vertical) lines.
        int position = 0;

        // Line positions are cumulative, so line i sits at the right edge of column i; the i = 0
        // line is the nut at openFretWidth. Example: open 40, frets 100 and 95 give lines at 40,
        // 140 and 235.
        for (int i = 0; i <= numberOfFrets; i++) {
            position += getFretWidth(i);
            fretPnts.add(i, new float[]{position, 0, position, fretboardHeight});
        }

        // String (horizontal) lines.
        for (int i = 0; i < numberOfStrings; i++) {
            Paint basePaint = new Paint();
            basePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            basePaint.setColor(Color.GRAY);
            // Thickness grows with string index. String 0 gets a stroke width of 0, which Android
            // draws as a one-pixel hairline. Example: with min 2, string 3 gets 4.5.
            basePaint.setStrokeWidth(minStringThickness * i * .75f);
            stringBasePaint.add(i, basePaint);

            // Now the overlays, thinner, dark grey with dashed line
            Paint overlayPaint = new Paint();
            overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            overlayPaint.setColor(Color.DKGRAY);
            overlayPaint.setStrokeWidth(minStringThickness * i * .75f * .75f);
            // Dashes are stringOverlayWrap pixels drawn, then stringOverlayGap skipped.
            overlayPaint.setPathEffect(new DashPathEffect(new float[]{stringOverlayWrap, stringOverlayGap}, 0));
            stringOverlayPaint.add(i, overlayPaint);

            // String points.
            int height = (fretTabHeight * i) + (fretTabHeight / 2);
            stringPnts.add(i, new float[]{0, height, fretboardWidth, height});
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize masks off the mode bits, so a plain pixel count passes through unchanged. The
        // parent's specs are never consulted, and the view always takes the full fretboard size.
        int height = MeasureSpec.getSize(fretboardHeight);
        int width = MeasureSpec.getSize(fretboardWidth);

        setMeasuredDimension(width, height);
    }

    // Override ondraw to draw the fretboard and then all the frets and strings.
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(fretboardRect, fretboardPaint);
        canvas.drawRect(fretboardRect, fretboardOutlinePaint);

        // Draw all the frets.
        for (int i = 0; i <= numberOfFrets; i++) {
            canvas.drawLines(fretPnts.get(i), fretPaint);
        }

        // Draw all the strings.
        for (int i = 0; i < numberOfStrings; i++) {
            canvas.drawLines(stringPnts.get(i), stringBasePaint.get(i));

            // Draw string overlays.
            if (i > 2) {
                canvas.drawLines(stringPnts.get(i), stringOverlayPaint.get(i));
            }
        }
    }

    /**
     * Get the width in pixels of a fret based on its fret number.  0 is open
     * position.
     *
     * @param fretNumber the fret number
     * @return the fret width in pixels
     */
    public int getFretWidth(int fretNumber) {
        // Integer division, so numberOfFrets must be at least 1 or this throws
        // ArithmeticException. UpdateFretboard asks for fret 0 even with no frets. Example: max
        // 120, min 60, 22 frets gives 2, so fret 22 is 76 wide.
        int fretDecrement = (maxFretWidth - minFretWidth) / numberOfFrets;

        int fretWidth;

        //if open position, return open position width
        if (fretNumber == 0) {
            fretWidth = openFretWidth;
        } else {
            //start with max width and subtract a set amount
            fretWidth = maxFretWidth - (fretNumber * fretDecrement);
        }

        // Don't let it get less than the min.
        if (fretWidth < minFretWidth) {
            fretWidth = minFretWidth;
        }
        return fretWidth;
    }

    public int getFretboardWidth() {
        return fretboardWidth;
    }

    public int getFretboardHeight() {
        return fretboardHeight;
    }
}
