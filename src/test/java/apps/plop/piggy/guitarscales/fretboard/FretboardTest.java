/*
 * Tests of the playable fretboard screen, run on a fresh app through AppTestCase's helpers. Tabs
 * are found by walking the view tree and matching string and fret numbers. Pinches are built from
 * raw multi-pointer MotionEvents to check the zoom limits. Playback is observed by reading
 * GuitarString's private static map of playing strings through reflection. The settings test opens
 * the settings screen, changes every switch, then returns a result and checks that the board, its
 * tabs and the window follow the new settings.
 */
package apps.plop.piggy.guitarscales.fretboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardHelpDialog;
import apps.plop.piggy.guitarscales.guitar_playback.GuitarString;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.fretboard_help_menu.FretboardHelpMenuActivity;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

public class FretboardTest extends AppTestCase {

    /**
     * Linear search over every tab; returns null when no tab has that string and fret.
     */
    static FretTabView tab(View board, int string, int fret) {
        for (FretTabView tab : tabs(board)) {
            if (tab.stringNumber == string && tab.fretNumber == fret) {
                return tab;
            }
        }
        return null;
    }

    private static View board(PlayableFretboardActivity activity) {
        return activity.findViewById(R.id.browseViewFretboard);
    }

    @Test
    public void startShowsCMajorOnSixStringsAndWelcomesOnce() {
        PlayableFretboardActivity activity = launch(PlayableFretboardActivity.class);

        assertEquals("C Major", text(activity, R.id.open_scale_menu_btn_id));
        assertEquals("E-A-D-G-B-E", text(activity, R.id.open_tuning_menu_btn_id));
        assertEquals(9, new DBHelper(app()).numberOfInstrumentRows());
        assertEquals("6 String Guitar", InstrumentSettings.getInstance().getSelectedInstrument().getInstrumentName());
        assertEquals("Standard", InstrumentSettings.getInstance().getSelectedTuning().getDisplayName());

        // Six strings with 25 tabs each, 150 in all.
        assertEquals(6 * 25, tabs(board(activity)).size());
        // String index 1 is B3: fret 1 is C (root), fret 2 C# (outside), fret 3 D (in the scale).
        assertEquals(Color.RED, tab(board(activity), 1, 1).backgroundPaint.getColor());
        assertFalse(tab(board(activity), 1, 2).isInScale());
        assertEquals(Color.YELLOW, tab(board(activity), 1, 3).backgroundPaint.getColor());

        assertTrue(dialog() instanceof PlayableFretboardHelpDialog);
        dialog().dismiss();
        launch(PlayableFretboardActivity.class);
        // Dismissing the help dialog and relaunching adds none, so only the first one was ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Builds an event with one finger per entry of xs: pointer i has id i and sits at x xs[i];
     * every pointer is at y 2.
     */
    private static MotionEvent touch(int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 2;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time 0; meta and button state 0; x and y precision 1; device, edge flags, source
        // and flags 0.
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Two fingers start fromSpan apart, spread a little so the gesture begins, then end toSpan
     * apart.
     */
    private static void pinch(View view, float fromSpan, float toSpan) {
        long time = SystemClock.uptimeMillis();
        // Moving first to 1.2 times the start span lets the scale gesture begin, and the span
        // measured from there is what the scale follows: for 300 to 420, the begin span is 360, so
        // the scale changes by 420/360.
        float begin = fromSpan * 1.2f;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, time, 0));
        // The pointer index 1 is shifted into the action, so the second finger goes down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 10, 0, fromSpan));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 20, 0, begin));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 30, 0, toSpan));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 40, 0, toSpan));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, time + 50, 0));
        idle();
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void zoomFitsWidthThenPinchScalesWithinBoundsAndBoardScrolls() {
        PlayableFretboardActivity activity = launch(PlayableFretboardActivity.class);
        FretboardView board = (FretboardView) board(activity);
        HorizontalScrollView horView = activity.findViewById(R.id.horView);
        float fitWidth = (float) horView.getWidth() / board.getFretboardViewWidth();
        // The height allows 5 extra px beyond the fretboard; the test expects fitting the width to
        // be the smaller scale.
        float fitHeight = (float) horView.getHeight() / (board.getFretboardViewHeight() + 5);
        assertTrue(fitWidth < fitHeight);
        // The board starts scaled to fit the width exactly.
        assertEquals(fitWidth, board.getScaleX(), 0.001f);
        // The grid holds every string and the fret numbers; it sits in the middle of the height.
        View grid = (View) tab(board, 0, 0).getParent();
        float[] gaps = gaps(horView, grid, fitWidth);
        // The top and bottom gaps agree within 2 px, so the grid is centred vertically.
        assertEquals(gaps[0], gaps[1], 2f);

        pinch(horView, 300, 420);
        // Works out to fitWidth times 420/360, about 1.167 times.
        assertEquals(fitWidth * 420 / 360, board.getScaleX(), 0.001f);

        pinch(horView, 300, 3000);
        // 3000 over a begin span of 360 would give about 8.3 times, but the scale stops at the
        // fit-height limit.
        assertEquals(fitHeight, board.getScaleX(), 0.001f);
        gaps = gaps(horView, grid, fitHeight);
        // At the largest scale the grid is not cut off above or below.
        assertTrue(gaps[0] >= 0 && gaps[1] >= 0);
        horView.scrollBy(200, 0);
        // The scaled board is wider than the scroll view, so a 200 px scroll lands in full.
        assertEquals(200, horView.getScrollX());

        pinch(horView, 3000, 200);
        // 200 over a begin span of 3600 would shrink far below fit width; the scale stops at
        // fitWidth.
        assertEquals(fitWidth, board.getScaleX(), 0.001f);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Object> playingStrings() throws Exception {
        // The static map is keyed by string index; reading it reflectively shows which strings are
        // sounding.
        return (Map<Integer, Object>) field(GuitarString.class, "currentlyPlayingString");
    }

    private static Double pluckedFrequency(int string) throws Exception {
        Object stringThread = playingStrings().get(string);
        // Returns null when no thread is playing for that string, otherwise the frequency that
        // thread holds.
        return stringThread == null ? null : (Double) field(stringThread, "frequency");
    }

    private static void silence() throws Exception {
        // Clears earlier plucks so a later null check is not satisfied by an old entry.
        playingStrings().clear();
    }

    private static void press(View tab) {
        // A down event at (5, 5), inside the tab's bounds.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void touchingATabPlucksItsStringUnlessPlaybackIsOff() throws Exception {
        silence();
        PlayableFretboardActivity activity = launch(PlayableFretboardActivity.class);
        // String index 0 is E4; fret 5 is A4, 440 Hz.
        press(tab(board(activity), 0, 5));
        assertEquals(440.0, pluckedFrequency(0), 0.01);

        // With no working audio track a touch is silent.
        Field pool = GuitarString.class.getDeclaredField("guitarStringPool");
        pool.setAccessible(true);
        Object tracks = pool.get(null);
        // Replaces the pool with a zero-length array of the same element type; the original is put
        // back afterwards so later presses can sound.
        pool.set(null, Array.newInstance(tracks.getClass().getComponentType(), 0));
        press(tab(board(activity), 1, 3));
        assertNull(pluckedFrequency(1));
        pool.set(null, tracks);

        tap(activity, "Settings");
        FretboardHelpMenuActivity settings = opened(activity, FretboardHelpMenuActivity.class);
        ((Switch) settings.findViewById(R.id.guitar_playback_switch)).performClick();
        // back hands the settings result to the fretboard and resumes it, which applies the
        // playback switch.
        back(activity, settings);
        silence();
        press(tab(board(activity), 2, 3));
        assertNull(pluckedFrequency(2));
    }

    @Test
    public void settingsApplyToTheFretboardOnReturn() {
        PlayableFretboardActivity activity = launch(PlayableFretboardActivity.class);
        // Keeping the screen on is the default.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(activity, "Settings");
        FretboardHelpMenuActivity settings = opened(activity, FretboardHelpMenuActivity.class);
        // Each of these four switches is flipped away from its default.
        for (int id : new int[] {R.id.lefty_mode_switch, R.id.show_fret_label_switch,
                R.id.show_octave_labels_switch, R.id.keep_awake_switch}) {
            settings.findViewById(id).performClick();
        }
        settings.findViewById(R.id.fretboardFlatRadioBtn).performClick();
        settings.findViewById(R.id.rate_review_btn).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=apps.plop.piggy.guitarscales", store.getDataString());
        back(activity, settings);

        // Lefty mode mirrors the scroll view with a scale of -1, and labels are mirrored too, so
        // they read correctly.
        assertEquals(-1f, activity.findViewById(R.id.horView).getScaleX(), 0f);
        assertEquals(-1f, tab(board(activity), 0, 1).labelPaint.getTextScaleX(), 0f);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        // String index 0, fret 2 is F#4: flat spelling, with its octave.
        assertEquals("Gb4", tab(board(activity), 0, 2).noteDisplayString);
        FretTabView outside = tab(board(activity), 0, 2);
        // Draws the tab first so backgroundPaint holds the colour that drawing used; a tab outside
        // the scale is grey.
        outside.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.GRAY, outside.backgroundPaint.getColor());
    }
}
