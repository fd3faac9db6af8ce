/*
 * Draws a green circular button with a plus sign that adds a string to the instrument. Its click
 * action depends on premium status: premium users get a new string and a refreshed tuning menu,
 * and other users see the premium offer. The panel that places this button can call analyzePremium
 * again to swap the action after that status changes.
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
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class NewStringButton extends LinearLayout
{
  //Drawing variables
  private final Rect textBounds;
  private final Paint backgroundPaint;
  private final Paint outlinePaint;
  private final Paint labelPaint;
  /**
   * Side length in pixels of the square this view measures to, read from the fret tab height
   * dimension.
   */
  private final int fretTabHeight;

  public NewStringButton(final Context context)
  {
    super(context);

    textBounds = new Rect();
    backgroundPaint = new Paint();
    outlinePaint = new Paint();
    labelPaint = new Paint();

    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.tune_button, this, true);

    setPadding(0, 0, 0, 0);

    // LinearLayout skips onDraw by default, so this flag must be cleared for the circle and label
    // below to be painted.
    setWillNotDraw(false);
    setBackgroundColor(Color.TRANSPARENT);

    int fretTextSize = getResources().getDimensionPixelSize(R.dimen.tune_btn_font_size);

    fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);

    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(Color.GREEN);

    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setColor(Color.BLACK);
    outlinePaint.setStrokeWidth(2f);

    labelPaint.setColor(Color.BLACK);
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTextSize(fretTextSize);

    analyzePremium(context);

  }

  /**
   * Each call replaces the previous click listener, so calling it again is how a change in premium
   * status takes effect. The context must be a TuningMenuActivity for the cast in the premium
   * branch to succeed.
   */
  public void analyzePremium(final Context context)
  {
    if (MyApplication.getInstance().isPremiumUser())
    {

      setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          InstrumentSettings.getInstance().addNewString();
          ((TuningMenuActivity)context).updateString();
        }
      });
    }
    else
    {
      setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          PremiumOfferDialog.openPremiumOfferDialog(context);
          Toast.makeText(context, R.string.fretboard_customization_premium_string, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Ignores the parent's specs and measures a square whose side is fretTabHeight, the same
    // spacing the panel uses between string rows.
    int height = View.MeasureSpec.getSize(fretTabHeight);
    int width = View.MeasureSpec.getSize(fretTabHeight);

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    int viewWidthHalf = this.getMeasuredWidth() / 2;
    int viewHeightHalf = this.getMeasuredHeight() / 2;

    canvas.drawCircle(viewWidthHalf, viewHeightHalf, this.getMeasuredHeight() / 2, backgroundPaint);
    // The 2px stroke is centred on radius minus 1, so it spans from radius minus 2 out to the full
    // radius and stays inside the view; with a 40px height that is 18 to 20.
    canvas.drawCircle(viewWidthHalf, viewHeightHalf, this.getMeasuredHeight() / 2 - 1, outlinePaint);

    String noteDisplayString = "+";
    labelPaint.getTextBounds(noteDisplayString, 0, noteDisplayString.length(), textBounds);
    // Text bounds are measured from the baseline, so their centre Y is negative, and subtracting
    // it moves the baseline down to centre the glyph; for example, bounds from -20 to 0 give -10,
    // which puts the baseline 10px below the middle.
    canvas.drawText(noteDisplayString, viewWidthHalf, viewHeightHalf - textBounds.exactCenterY(), labelPaint);
  }
}
