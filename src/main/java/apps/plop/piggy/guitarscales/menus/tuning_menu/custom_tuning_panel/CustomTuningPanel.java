package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

import java.util.ArrayList;

/**
 * Stacks one tune button per string, plus a trailing add-string button, over a CustomTuningCanvas.
 * Each row is one fret tab tall.
 */
public class CustomTuningPanel extends RelativeLayout
{
  private final int fretTabHeight;
  private final CustomTuningCanvas tuningCanvas;
  private final ArrayList<CustomTuneButton> tuneButtonList;
  private NewStringButton newStringButton;

  //Constructor
  @SuppressWarnings("deprecation")
  public CustomTuningPanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    tuneButtonList = new ArrayList<>();
    fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);
    tuningCanvas = new CustomTuningCanvas(context, attrs);

    //Place the tuning canvas behind the tuning buttons
    tuningCanvas.setX(0);
    // Shifted up half a tab, the same offset the buttons use, so the canvas stays aligned with the
    // button rows.
    tuningCanvas.setY(-fretTabHeight / 2);

    addView(tuningCanvas);

    //If lefty flip the layout horizontally
    if (MyApplication.getInstance().isLefty())
    {
      // Mirroring the panel mirrors every child view with it.
      setScaleX(-1);
    }

    drawTuningButtons();

    //After everything is finished being placed, correct the position in a post
    this.post(new Runnable()
    {
      @Override
      public void run()
      {
        // getWidth() is still 0 inside the constructor, so horizontal placement waits until after
        // the first layout pass.
        postWidthCalculation();
      }
    });
  }

  //Helper method to draw the tuning buttons
  private void drawTuningButtons()
  {
    //Remove everything from the layout
    this.removeAllViews();

    //Add the tuning canvas back
    addView(tuningCanvas);

    //Clear the tuning list
    tuneButtonList.clear();

    //Get the instrument settings
    InstrumentSettings instrumentSettings = InstrumentSettings.getInstance();

    int currentNumberOfStrings = instrumentSettings.getCurrentNumberOfStrings();

    for (int i = 0; i < currentNumberOfStrings; i++)
    {
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.height = fretTabHeight;
      CustomTuneButton customTuneButton = new CustomTuneButton(getContext(), i);
      customTuneButton.setLayoutParams(params);
      // Centers button i on y = tab * i. With a 40 px tab, button 2 spans 60..100 and is centered
      // on 80.
      customTuneButton.setY(fretTabHeight * i - fretTabHeight / 2);
      customTuneButton.setX(0);

      this.addView(customTuneButton);

      tuneButtonList.add(customTuneButton);
    }

    newStringButton = new NewStringButton(getContext());
    // The add button takes the next slot, one row below the last string.
    newStringButton.setY(fretTabHeight * currentNumberOfStrings - fretTabHeight / 2);
    this.addView(newStringButton);
  }

  //Helper method to be run when the tuning panel has finished being created
  private void postWidthCalculation()
  {
    int currentNumberOfStrings = InstrumentSettings.getInstance().getCurrentNumberOfStrings();
    // Spreads the buttons across the left half of the panel. With width 800 and 4 strings the step
    // is 100, buttons sit at x 0, 100, 200, 300, and the add button at 400.
    int nextButtonSpace = (this.getWidth() / 2) / currentNumberOfStrings;

    //Place the tuning buttons
    for (int i = 0; i < currentNumberOfStrings; i++)
    {
      CustomTuneButton customTuneButton = tuneButtonList.get(i);
      customTuneButton.setX(nextButtonSpace * i);
    }

    newStringButton.setX(nextButtonSpace * currentNumberOfStrings);
    //Update the tuning lines
    tuningCanvas.setContainerWidth(getWidth(), getHeight());
    tuningCanvas.UpdateCanvas();
    tuningCanvas.requestLayout();

    // Runs last because it reads the fretboard height after the canvas has been resized.
    scale();
  }

  public void redrawStrings()
  {
    //Update the tuning lines
    tuningCanvas.UpdateCanvas();
    tuningCanvas.invalidate();
    tuningCanvas.refreshDrawableState();

    drawTuningButtons();
    // This is not posted, so it relies on the panel already having been laid out once.
    postWidthCalculation();
  }

  private void scale()
  {
    // For height 300, fretboard 250 and tab 40 the scale is 300 / 295, about 1.017. The extra 5 px
    // keeps a small margin.
    float scale = this.getHeight() / (tuningCanvas.getFretboardHeight() + fretTabHeight + 5f);

    this.setScaleY(scale);
    this.setPivotY(this.getHeight() / 2);
    this.setPivotX(this.getWidth() / 2);

    //Update the tune button
    for (CustomTuneButton tuneButton : tuneButtonList)
    {
      // The panel is stretched only vertically, so matching scaleX keeps the round buttons
      // circular.
      tuneButton.setScaleX(scale);
      tuneButton.setPivotX(0);
    }

    newStringButton.setScaleX(scale);
    newStringButton.setPivotX(0);

    this.invalidate();
    this.requestLayout();
  }

  public void analyzePremium(Context context)
  {
    // Assumes tuneButtonList still matches the current string count. Redraw first if the count has
    // changed.
    for (int i = 0; i < InstrumentSettings.getInstance().getCurrentNumberOfStrings(); i++)
    {
      tuneButtonList.get(i).analyzePremium(context);
    }

    newStringButton.analyzePremium(context);
  }
}
