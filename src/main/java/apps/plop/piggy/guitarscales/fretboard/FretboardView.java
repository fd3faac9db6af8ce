package apps.plop.piggy.guitarscales.fretboard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

import java.util.ArrayList;

/**
 * Custom widget that displays the guitar fretboard.
 */
public class FretboardView extends RelativeLayout {

    // Integer to hold the number of the strings.
    protected int numberOfStrings = 0;

    // Integer to hold the number of the frets.
    protected int numberOfFrets = 0;

    private final FretboardCanvas fretboardCanvas;

    // Grid to hold the tabs.
    private final GridLayout gridLayout;

    // Array of ArrayLists to hold the fret tab button note representations.
    protected final ArrayList<ArrayList<FretTabView>> fretTabs = new ArrayList<ArrayList<FretTabView>>();

    // text views to hold the fret labels
    private final ArrayList<TextView> fretLabels = new ArrayList<TextView>();

    // dimensions
    private final int fretLabelSmallSize;
    private final int fretLabelLargeSize;
    private final int fretTabHeight;

    public FretboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get the fret label sizes and the fret tab height.
        fretLabelSmallSize = getResources().getDimensionPixelSize(R.dimen.fret_label_small_size);
        fretLabelLargeSize = getResources().getDimensionPixelSize(R.dimen.fret_label_large_size);
        fretTabHeight = getResources().getDimensionPixelSize(R.dimen.fret_tab_height);

        // Set the background for this container.
        setBackgroundColor(ContextCompat.getColor(context, R.color.fretboard_container_background));

        // Get settings for the current instrument.
        InstrumentSettings instrumentSettings = InstrumentSettings.getInstance();
        numberOfStrings = instrumentSettings.getCurrentNumberOfStrings();
        numberOfFrets = instrumentSettings.getCurrentNumberOfFrets();

        // Add the canvas that will draw the strings and frets.
        fretboardCanvas = new FretboardCanvas(context);
        // Added first so the canvas is drawn beneath the grid of tabs.
        addView(fretboardCanvas);

        // Add the grid layout on top of the strings and frets.
        gridLayout = new GridLayout(context, attrs);
        addView(gridLayout);

        // Add the FretTab views that correspond to notes on the fretboard and
        // the fret labels.
        populateFretTabs();
        resetFretLabels();
        fillGridLayout();
    }

    /**
     * Updates the note labels of all fret tabs.
     */
    public void updateNotes() {
        for (ArrayList<FretTabView> fret : fretTabs) {
            for (FretTabView fretTab : fret) {
                fretTab.updateNote();
            }
        }
        invalidate();
    }

    /**
     * Changes labels based on left right handedness
     */
    public void updateOrientation() {
        for (ArrayList<FretTabView> fret : fretTabs) {
            for (FretTabView fretTab : fret) {
                fretTab.updateOrientation();
            }
        }

        for (int fretNumber = 0; fretNumber <= numberOfFrets; fretNumber++) {
            final TextView fretLabel = fretLabels.get(fretNumber);
            if (!MyApplication.getInstance().isLefty()) {
                fretLabel.setTextScaleX(1);
            } else {
                fretLabel.setTextScaleX(-1);
            }
        }
        invalidate();
    }

    /**
     * Rebuilds the fretboard for the current number of strings and frets.
     */
    public void updateStrings() {
        InstrumentSettings instrumentSettings = InstrumentSettings.getInstance();
        numberOfStrings = instrumentSettings.getCurrentNumberOfStrings();
        numberOfFrets = instrumentSettings.getCurrentNumberOfFrets();

        // The canvas must be rebuilt before fillGridLayout, whose cell widths come from
        // getFretWidth using the canvas's fret count.
        fretboardCanvas.UpdateFretboard();
        fretboardCanvas.invalidate();
        populateFretTabs();
        resetFretLabels();
        fillGridLayout();
        // Children are re-added in the same order so the canvas stays below the grid.
        removeAllViews();
        addView(fretboardCanvas);
        addView(gridLayout);
        invalidate();
    }

    public void scaleFretboard(float scaleFactor, int pivotY) {
        // View scaling does not change the layout size. The pivot at x = 0 keeps the nut edge
        // fixed, and the layout width is set to the scaled width so the scroll range matches what
        // is shown: 2500 at 0.4 gives 1000.
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
        setPivotX(0);
        setPivotY(pivotY);
        getLayoutParams().width = (int) (fretboardCanvas.getFretboardWidth() * scaleFactor);
        requestLayout();
    }

    public int getFretboardViewWidth() {
        return fretboardCanvas.getFretboardWidth();
    }

    public int getFretboardViewHeight() {
        // The extra tab height is the fret label row below the strings.
        return fretboardCanvas.getFretboardHeight() + fretTabHeight;
    }

    /**
     * Fill the grid layout with the existing fret tabs.
     *
     * Call this method after creating the references to the fret tab views.
     */
    private void fillGridLayout() {
        // Get rid of any existing fret tabs
        gridLayout.removeAllViews();

        // Set row and column totals for the grid layout.
        gridLayout.setColumnCount(numberOfFrets + 1);
        // The extra row, at index numberOfStrings, holds the fret labels.
        gridLayout.setRowCount(numberOfStrings + 1);

        // Set cell width and height for each fret tab and add them to the grid.
        for (int stringNumber = 0; stringNumber < numberOfStrings; stringNumber++) {
            for (int fretNumber = 0; fretNumber <= numberOfFrets; fretNumber++) {
                // Create layout parameters.
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.columnSpec = GridLayout.spec(fretNumber);
                param.rowSpec = GridLayout.spec(stringNumber);

                // Set the width and height.
                param.width = fretboardCanvas.getFretWidth(fretNumber);
                param.height = fretTabHeight;

                // Set the params and add to the grid.
                fretTabs.get(stringNumber).get(fretNumber).setLayoutParams(param);
                gridLayout.addView(fretTabs.get(stringNumber).get(fretNumber));
            }
        }

        // Set the layout for each fret label and add them to the grid.
        for (int fretNumber = 0; fretNumber <= numberOfFrets; fretNumber++) {
            // Create layout parameters.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.columnSpec = GridLayout.spec(fretNumber);
            param.rowSpec = GridLayout.spec(numberOfStrings);

            // Set the width and height.
            param.width = fretboardCanvas.getFretWidth(fretNumber);
            param.height = fretTabHeight;

            // Set the params and add to the grid.
            fretLabels.get(fretNumber).setLayoutParams(param);
            gridLayout.addView(fretLabels.get(fretNumber));
        }
    }

    /**
     * Creates all the FretTabView objects needed by the layout.
     */
    protected void populateFretTabs() {
        // Empty here; subclasses create the fret tabs
    }

    /**
     * Creates the values for each fret label and sets the font and appearance.
     */
    private void resetFretLabels() {
        // Clear out the collection before proceeding!
        fretLabels.clear();

        // Create, set values for, and format the TextViews.
        for (int fretNumber = 0; fretNumber <= numberOfFrets; fretNumber++) {
            // Create the TextView and set its value and style info.
            TextView fretLabel = new TextView(getContext());
            fretLabel.setText(String.valueOf(fretNumber));
            // Frets 0, 12, 24... get the large label size.
            if (fretNumber % 12 == 0) {
                fretLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fretLabelLargeSize);
            } else {
                fretLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fretLabelSmallSize);
            }

            // Mirror the label text for left-handed players.
            if (!MyApplication.getInstance().isLefty()) {
                fretLabel.setTextScaleX(1);
            } else {
                fretLabel.setTextScaleX(-1);
            }
            fretLabel.setGravity(Gravity.CENTER);
            fretLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.fretboard_fret_label_text_color));

            // Add the view to the collection.
            fretLabels.add(fretNumber, fretLabel);
        }
    }
}
