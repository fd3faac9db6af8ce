/*
 * Draws the strings behind the custom tuning tabs: one horizontal line per string, spaced one tab
 * height apart and thickening with index. All but the first three strings also get a dashed,
 * darker overlay. UpdateCanvas reads the string count from InstrumentSettings and precomputes the
 * per-string paints and line points; onDraw only replays them. The owner sets the width through
 * setContainerWidth and must then call UpdateCanvas, because the points are rebuilt only there.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

import java.util.ArrayList;

public class CustomTuningCanvas extends View
{
    private int numberOfStrings = 0;

    private int fretboardWidth = 0;
    private int fretboardHeight = 0;

    private final ArrayList<Paint> stringBasePaint = new ArrayList<>();
    private final ArrayList<Paint> stringOverlayPaint = new ArrayList<>();
    /**
     * Each entry holds x0, y0, x1, y1 for drawLines, one line per string.
     */
    private final ArrayList<float[]> stringPnts = new ArrayList<>();

    private final int stringOverlayGap = getResources().getDimensionPixelSize(R.dimen.string_overlay_gap);
    private final int minStringThickness = getResources().getDimensionPixelSize(R.dimen.min_string_thickness);
    private final int fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);
    private final int stringOverlayWrap = getResources().getDimensionPixelSize(R.dimen.string_overlay_wrap);

    public CustomTuningCanvas(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //TODO: do the strings need to update after changing instruments?

        UpdateCanvas();
    }

    public void UpdateCanvas()
    {
        numberOfStrings = InstrumentSettings.getInstance().getCurrentNumberOfStrings();
        // Height is derived as tab height times string count, overriding any height passed to
        // setContainerWidth.
        fretboardHeight = fretTabHeight * numberOfStrings;
        // Integer division staggers each string's start. With width 800 and 6 strings the step is
        // 800/2/6 = 66, so string 3 starts at x 200 (66*3+2). Before a width is set the width is
        // 0, and every line runs from x 2 to x 0.
        int widthIncrement = fretboardWidth / 2 / numberOfStrings;

        stringBasePaint.clear();
        stringOverlayPaint.clear();
        stringPnts.clear();

        for(int i = 0; i < numberOfStrings; i++)
        {
            Paint basePaint = new Paint();
            basePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            basePaint.setColor(Color.GRAY); //TODO: move to res values?
            // Thickness grows linearly with index, and string 0 gets stroke width 0, which Android
            // draws as a hairline. With a 4-pixel minimum, string 2 is 6 pixels wide and its
            // overlay 4.5.
            basePaint.setStrokeWidth(minStringThickness*i*.75F); //TODO: move to res values?
            stringBasePaint.add(i, basePaint);

            Paint overlayPaint = new Paint();
            overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            overlayPaint.setColor(Color.DKGRAY); //TODO: move to res values?
            overlayPaint.setStrokeWidth(minStringThickness*i*.75F*.75F); //TODO: move to res values?
            // The dash on and off lengths come from resources and give the overlay its wrapped
            // look.
            overlayPaint.setPathEffect(new DashPathEffect(new float[] {stringOverlayGap, stringOverlayWrap}, 0));
            stringOverlayPaint.add(i, overlayPaint);

            // Each string sits in the vertical middle of its tab row. For example, a tab height of
            // 60 puts string 2 at y 150.
            int height = (fretTabHeight * i) + (fretTabHeight/2);

            float[]pnts = new float[]
                    {
                            (widthIncrement*i) + 2, //only wanted to add a small padding, not the rest of the views width
                            height,
                            fretboardWidth,
                            height
                    };
            stringPnts.add(i, pnts);
        }
    }

    /**
     * Sizes itself from the stored width and computed height rather than from the parent's measure
     * specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //here we calculate how big we want this view to be
        int width = MeasureSpec.getSize(fretboardWidth);
        int height = MeasureSpec.getSize(fretboardHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //draw strings in a loop
        for(int i = 0; i < numberOfStrings; i++)
        {
            canvas.drawLines(stringPnts.get(i), stringBasePaint.get(i));
            if(i > 2) //first three strings do not get wrapping
            {
                canvas.drawLines(stringPnts.get(i), stringOverlayPaint.get(i));
            }
        }
    }

    /**
     * Rereads the string count as a side effect, so numberOfStrings and fretboardHeight refresh
     * even before the next UpdateCanvas.
     */
    public int getFretboardHeight()
    {
        numberOfStrings = InstrumentSettings.getInstance().getCurrentNumberOfStrings();
        fretboardHeight = fretTabHeight * numberOfStrings;
        return fretboardHeight;
    }

    /**
     * Stores the width used for line end points; it takes effect at the next UpdateCanvas.
     */
    public void setContainerWidth(int width, int height)
    {
        this.fretboardWidth = width;
        this.fretboardHeight = height; //TODO: do we need this?
    }
}
