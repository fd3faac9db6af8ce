package apps.plop.piggy.guitarscales.fretboard;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;

public abstract class FretboardActivity extends VisualGuitarScalesActivity {
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Both bounds stay 1 until setupZoomBar's posted runnable computes them from the laid-out
     * sizes.
     */
    protected Float minScale = 1.0f;
    protected Float maxScale = 1.0f;

    protected FretboardView fretboardView = null;
    protected HorizontalScrollView horView = null;

    private float currentScale = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fretboard);

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI is re-hidden on every focus change, gained or lost.
        hideSystemUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches again on resume.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets up the zoom bar for use with the fretboard.
     */
    protected void setupZoomBar() {
        // The zoom bar relies on the size of the horizontal scroll view which
        // has not yet been set. Use post to run the following after the view
        // has been layed out and the sizes are known.
        horView.post(new Runnable(){
            public void run(){
                // Use the size of the fretboard and the size of the scroll view to set the max and min:
                // min is horizontal scroll view width / (whole fretboard width)
                // max is horizontal scroll view height / (whole fretboard height)
                minScale = (float) horView.getWidth() / fretboardView.getFretboardViewWidth();
                // Example: a height of 600 and a fretboard view height of 295 (+5) give 2.0, so
                // the board fills the height.
                maxScale = (float) (horView.getHeight()) / (fretboardView.getFretboardViewHeight() + 5); //5 pixels of padding
                // On short, wide screens the width fit can exceed the height fit. Clamping keeps
                // min no larger than max so the pinch range is never inverted.
                if (minScale > maxScale)
                    minScale = maxScale;

                // Scale the fretboard so it fits in the scroll view
                fretboardView.scaleFretboard(minScale, horView.getHeight() / 2);
                // Kept in sync so the next pinch multiplies from the scale actually applied.
                currentScale = minScale;

                horView.invalidate();
                horView.requestLayout();

                // Set a touch listener for scaling and panning
                horView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        scaleGestureDetector.onTouchEvent(event);
                        // Returning false lets the HorizontalScrollView still pan after the
                        // detector has seen the event.
                        return false;
                    }
                });
            }
        });
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public void setCurrentScale(float currentScale) {
        // No clamping is done here, so callers must pass a value within [minScale, maxScale].
        fretboardView.scaleFretboard(currentScale, horView.getHeight() / 2);
        horView.invalidate();
        horView.requestLayout();
        this.currentScale = currentScale;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Calculate new scale, not allowing it to be smaller than minScale nor larger than maxScale
            currentScale = Math.max(minScale, Math.min(currentScale * detector.getScaleFactor(), maxScale));

            // Update the view
            fretboardView.scaleFretboard(currentScale, horView.getHeight() / 2);
            horView.invalidate();
            horView.requestLayout();

            return true;
        }
    }
}
