/*
 * Draws a red circular button with a minus sign that removes a string from the instrument and asks
 * the tuning menu to refresh. Unlike the add button, it has no premium check, and its click action
 * is set only once, in the constructor. Sizing and drawing follow the same square-and-circle
 * scheme as the add button.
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

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;

public class RemoveStringButton extends LinearLayout
{
  //Drawing variables
  private final Rect textBounds;
  private final Paint backgroundPaint;
  private final Paint outlinePaint;
  private final Paint labelPaint;
  /**
   * Side length in pixels of the square this view measures to.
   */
  private final int fretTabHeight;

  public RemoveStringButton(final Context context)
  {
    super(context);

    textBounds = new Rect();
    backgroundPaint = new Paint();
    outlinePaint = new Paint();
    labelPaint = new Paint();

    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.tune_button, this, true);

    setPadding(0, 0, 0, 0);

    // Needed because the layout skips onDraw by default; without it the circle and label are never
    // painted.
    setWillNotDraw(false);
    setBackgroundColor(Color.TRANSPARENT);

    int fretTextSize = getResources().getDimensionPixelSize(R.dimen.tune_btn_font_size);

    fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);

    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(Color.RED);

    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setColor(Color.BLACK);
    outlinePaint.setStrokeWidth(2f);

    labelPaint.setColor(Color.BLACK);
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTextSize(fretTextSize);

    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The constructor's context must be a TuningMenuActivity for the refresh call after this
        // line to work.
        InstrumentSettings.getInstance().removeString();
        ((TuningMenuActivity)context).updateString();
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Measures a fretTabHeight square whatever size the parent offers.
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
    // Radius minus 1 keeps the 2px outline inside the view's bounds.
    canvas.drawCircle(viewWidthHalf, viewHeightHalf, this.getMeasuredHeight() / 2 - 1, outlinePaint);

    String noteDisplayString = "-";
    labelPaint.getTextBounds(noteDisplayString, 0, noteDisplayString.length(), textBounds);
    // Subtracting the negative centre Y of the text bounds drops the baseline so the minus sign
    // sits at the vertical middle.
    canvas.drawText(noteDisplayString, viewWidthHalf, viewHeightHalf - textBounds.exactCenterY(), labelPaint);
  }
}
