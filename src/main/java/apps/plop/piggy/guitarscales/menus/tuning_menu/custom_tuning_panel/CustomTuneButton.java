/*
 * Draws one round tab labelled with a string's current note and octave and turns touches into
 * tuning edits. A tap opens the CustomTuningDialog created for that string. A long press either
 * removes the string and asks TuningMenuActivity to rebuild through updateString, or, for
 * non-premium users, opens the premium offer with a toast. The label is read from
 * InstrumentSettings on every draw, so invalidating the button is enough to show a new tuning.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class CustomTuneButton extends LinearLayout
{
    /**
     * Index into InstrumentSettings for this string. The dialog title shows it plus one.
     */
    private final int stringNumber;

    private final CustomTuningDialog dialog;

    private final int fretTabHeight;

    private final Paint backgroundPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint labelPaint = new Paint();
    private final Rect textBounds = new Rect();

    public CustomTuneButton(final Context context, int stringNumberIn)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the tune_button layout as children of this view.
        inflater.inflate(R.layout.tune_button, CustomTuneButton.this, true);

        // ViewGroups skip onDraw by default; without this the circle and label would never be
        // drawn.
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);

        //set up variables
        int fretTextSize = getResources().getDimensionPixelSize(R.dimen.tune_btn_font_size);
        this.fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);

        this.stringNumber = stringNumberIn;

        //pre-initialize paint objects -------------------------------------------------------------

        //tab background used in fill
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);

        //tab outline
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(2);

        //tab label
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(fretTextSize);

        //FIXME: can we initialize dialog and set its title string every time we redraw?

        dialog = new CustomTuningDialog(getContext(), stringNumber);

        //set up behavior of clicks
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.show();
            }
        });

        analyzePremium(context); //sets up long click functionality -> premium or not?
    }

    /**
     * Replaces the long-click listener to match the current premium status. Call it again after
     * the status changes to swap behaviour.
     */
    public void analyzePremium(final Context context)
    {
        if(MyApplication.getInstance().isPremiumUser())
        {
            // A premium long press deletes this button's string, then rebuilds the panel through
            // the host activity.
            setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    //TODO: add check if string ends up with low note?
                    InstrumentSettings.getInstance().removeString(stringNumber);
                    ((TuningMenuActivity) getContext()).updateString(); //This is an unchecked cast!
                    return true;
                }
            });
        }
        else
        {
            setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.fretboard_customization_premium_string, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }
    }

    /**
     * Always measures as a square with sides of fret_tab_height pixels, whatever the parent's
     * constraints.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //here we calculate how big we want this view to be
        int height = MeasureSpec.getSize(fretTabHeight);
        int width = MeasureSpec.getSize(fretTabHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //center of canvas
        int viewWidthHalf = getMeasuredWidth()/2;
        int viewHeightHalf = getMeasuredHeight()/2;

        //first draw a circle
        canvas.drawCircle(viewWidthHalf, viewHeightHalf, getMeasuredHeight()/2, backgroundPaint);
        canvas.drawCircle(viewWidthHalf, viewHeightHalf, getMeasuredHeight()/2 - 1, outlinePaint);

        //setup text ----------------------------------------------------------------------------------
        OctavedNote fretLabelNote = InstrumentSettings.getInstance().getStringTuning(stringNumber);
        // The label joins the note name, spelled with the fretboard accidental preference, and the
        // octave's display string.
        String fretLabelText = fretLabelNote.getNoteDisplayString(getResources(), MyApplication.getInstance().getFretboardAccidentalPreference()) +
                fretLabelNote.getOctave().getDisplayString(getResources());
        // Bounds are measured to centre the text vertically. exactCenterY is negative for text
        // above the baseline, so bounds from -30 to 0 give -15, which places the baseline 15
        // pixels below centre.
        labelPaint.getTextBounds(fretLabelText, 0, fretLabelText.length(), textBounds);
        if(MyApplication.getInstance().isLefty())
        {
            // In left-handed mode the label is flipped horizontally through a negative text scale.
            labelPaint.setTextScaleX(-1);
        }

        //draw text
        canvas.drawText(fretLabelText, viewWidthHalf, viewHeightHalf - textBounds.exactCenterY(), labelPaint);
    }
}
