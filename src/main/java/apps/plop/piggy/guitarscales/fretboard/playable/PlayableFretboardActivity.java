/*
 * Runs the playable fretboard screen: it wires the menu bar, the zoomable fretboard and the
 * horizontal scroller, applies left-handed mirroring and the keep-screen-on preference, and shows
 * the welcome dialog until it has been seen. The scale, tuning and settings menus are all started
 * for a result with request code 1. onActivityResult then uses the result code, plus a
 * ReturnAction or per-setting boolean extras, to decide what to rebuild: strings, notes,
 * orientation or scale. The tuning transition blocks touches while it animates zoom and scroll,
 * and onResume lifts that block and refreshes the menu bar labels.
 */
package apps.plop.piggy.guitarscales.fretboard.playable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.FretboardActivity;
import apps.plop.piggy.guitarscales.menus.fretboard_help_menu.FretboardHelpMenuActivity;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleMenuActivity;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;

public class PlayableFretboardActivity extends FretboardActivity {

    /**
     * Intent extra keys that a settings menu can return; updateSettings acts on each one only when
     * its boolean value is true.
     */
    public static final String LEFTY_MODE_KEY = "lefty_mode_key";
    public static final String ACCIDENTAL_PREF_KEY = "accidental_pref_key";
    public static final String SHOW_FRET_LABEL_KEY = "show_fret_label_key";
    public static final String KEEP_AWAKE_KEY = "keep_awake_key";
    public static final String GUITAR_PLAYBACK_KEY = "playback_key";
    public static final String SHOW_OCTAVE_LABELS_KEY = "show_octave_labels_key";

    private PlayableFretboardMenuBar mainMenuBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main_fretboard);

        mainMenuBar = findViewById(R.id.main_menu_bar_id);

        fretboardView = findViewById(R.id.browseViewFretboard);
        horView = findViewById(R.id.horView);

        if (MyApplication.getInstance().isLefty()) {
            // A negative X scale mirrors the scroll container horizontally for left-handed mode.
            horView.setScaleX(-1.0f);
        }

        mainMenuBar.update();

        setupZoomBar();
        toggleStayAwake();

        if (!MyApplication.getInstance().hasWelcomeMessageBeenViewed()) {
            new PlayableFretboardHelpDialog(this).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes the touch block set by transitionTuningMenu, so the fretboard accepts input again
        // once the user is back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        mainMenuBar.update();
    }

    public void transitionTuningMenu(View v) {
        // Blocks touches for the whole window while the zoom and scroll animations run, so input
        // can't start a second transition.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Animate the zoom to fit the screen
        ValueAnimator anim = ValueAnimator.ofFloat(getCurrentScale(), maxScale);
        // Both animators last 300 ms and are started one after the other, so zoom and scroll run
        // together.
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Current zoom scale between the start scale and maxScale
                float animProgress = (float)animation.getAnimatedValue();
                setCurrentScale(animProgress);
            }
        });

        anim.start();

        // Scroll the fretboard all the way to the left
        ValueAnimator horViewAnim = ValueAnimator.ofInt(horView.getScrollX(), 0);
        horViewAnim.setDuration(300);
        horViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Current horizontal scroll position, moving towards 0
                int animProgress = (int)animation.getAnimatedValue();
                horView.scrollTo(animProgress, 0);
            }
        });
        // Only the scroll animator opens the menu when it ends; the zoom animator was started just
        // before it with the same duration.
        horViewAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the animator has finished we can finally open the menu
                openTuningMenu();
            }
        });

        horViewAnim.start();
    }

    public void transitionScaleMenu(View v) {
        Intent intent = new Intent(this, ScaleMenuActivity.class);
        // Every menu uses request code 1, and onActivityResult branches only on the result code,
        // not on which menu answered.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_up_in, R.anim.stay);
    }

    private void openTuningMenu() {
        Intent intent = new Intent(this, TuningMenuActivity.class);
        startActivityForResult(intent, 1);

        // Right-handed mode uses the right-side slide pair, left-handed mode the left-side pair.
        if (!MyApplication.getInstance().isLefty()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 is Activity.RESULT_CANCELED, the code an activity returns when it
        // finishes without setting one. This branch refits the fretboard, refreshes the notes and
        // then applies any returned settings extras.
        if (resultCode == 0) {
            // minScale fits the full width on screen and maxScale fits the full height with 5
            // extra units. For example, a 1000 by 600 scroller over a 4000 by 295 fretboard gives
            // minScale 0.25 and maxScale 600 / 300 = 2.0.
            minScale = (float) horView.getWidth() / fretboardView.getFretboardViewWidth();
            maxScale = (float) horView.getHeight() / (fretboardView.getFretboardViewHeight() + 5);
            // The clamp keeps minScale at or below maxScale when the width ratio comes out larger.
            if (minScale > maxScale) {
                minScale = maxScale;
            }

            // Scales to maxScale, filling the height, with the vertical middle of the scroller as
            // the pivot.
            fretboardView.scaleFretboard(maxScale, horView.getHeight() / 2);
            horView.invalidate();
            // requestLayout is needed because the fretboard's size changed, not just its pixels.
            horView.requestLayout();
            fretboardView.updateNotes();

            updateSettings(data);
        } else {
            // Any other result code is expected to carry a ReturnAction extra; when it is missing,
            // the fretboard is left as is.
            ReturnAction updateStrings = (ReturnAction) data.getSerializableExtra("ReturnAction");
            if (updateStrings != null) {
                switch (updateStrings) {
                    case UPDATE_STRINGS:
                        // Rebuilding strings can change the fretboard's size, so the scale bounds
                        // are recomputed and applied as in the branch above.
                        fretboardView.updateStrings();

                        minScale = (float) horView.getWidth() / fretboardView.getFretboardViewWidth();
                        maxScale = (float) horView.getHeight() / (fretboardView.getFretboardViewHeight() + 5);
                        if (minScale > maxScale) {
                            minScale = maxScale;
                        }

                        fretboardView.scaleFretboard(maxScale, horView.getHeight() / 2);
                        horView.invalidate();
                        horView.requestLayout();
                        break;
                    case UPDATE_NOTES:
                        fretboardView.updateNotes();
                        break;
                    case UPDATE_SETTINGS:
                        updateSettings(data);
                        break;
                    // DO_NOTHING ends up here.
                    default:
                        break;
                }
            }
        }
    }

    /*
     * Open the settings menu
     */
    public void openSettingsMenu(View v) {
        Intent intent = new Intent(this, FretboardHelpMenuActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_left_in, R.anim.stay);
    }

    public void openHelpMenu(View v) {
        new PlayableFretboardHelpDialog(this).show();
    }

    /**
     * A null Intent only shows a toast. Otherwise each key present is checked on its own, so one
     * result can apply several changes.
     */
    private void updateSettings(Intent data) {
        if (data != null) {
            if (data.hasExtra(LEFTY_MODE_KEY)) {
                boolean lefty = (boolean) data.getSerializableExtra(LEFTY_MODE_KEY);

                // The returned flag only triggers the update, and the mirror direction comes from
                // the stored preference: right-handed resets scale X to 1, left-handed sets -1.
                if (lefty) {
                    if (!MyApplication.getInstance().isLefty()) {
                        horView.setScaleX(1.0f);
                    } else {
                        horView.setScaleX(-1.0f);
                    }
                    horView.invalidate();

                    fretboardView.updateOrientation();
                    fretboardView.invalidate();
                }
            }

            if (data.hasExtra(ACCIDENTAL_PREF_KEY)) {
                boolean showFretLabelsState = (boolean) data.getSerializableExtra(ACCIDENTAL_PREF_KEY);

                // Rebuilding notes lets each cell's label pick up the current accidental
                // preference before the redraw.
                if (showFretLabelsState) {
                    fretboardView.updateNotes();
                    fretboardView.invalidate();
                }
            }

            if (data.hasExtra(SHOW_FRET_LABEL_KEY)) {
                boolean showFretLabelsState = (boolean) data.getSerializableExtra(SHOW_FRET_LABEL_KEY);

                // Fret labels need only a redraw, not a note rebuild.
                if (showFretLabelsState) {
                    fretboardView.invalidate();
                }
            }

            if (data.hasExtra(SHOW_OCTAVE_LABELS_KEY)) {
                boolean showOctaveLabels = (boolean) data.getSerializableExtra(SHOW_OCTAVE_LABELS_KEY);

                if (showOctaveLabels) {
                    fretboardView.updateNotes();
                    fretboardView.invalidate();
                }
            }

            if (data.hasExtra(KEEP_AWAKE_KEY)) {
                boolean keepAwakeState = (boolean) data.getSerializableExtra(KEEP_AWAKE_KEY);
                if (keepAwakeState) {
                    // toggleStayAwake reads the stored preference, so this extra only triggers
                    // reapplying it.
                    toggleStayAwake();
                }
            }

            if (data.hasExtra(GUITAR_PLAYBACK_KEY)) {
                boolean guitarPlaybackState = (boolean) data.getSerializableExtra(GUITAR_PLAYBACK_KEY);

                if (guitarPlaybackState) {
                    // Each cell attaches or drops its touch listener in
                    // PlayableFretTabView.updateNote, according to the playback preference.
                    fretboardView.updateNotes();
                }
            }
        } else {
            Toast.makeText(this, "Something went wrong, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not flip the flag: it applies the stored keep-awake preference by adding or clearing
     * FLAG_KEEP_SCREEN_ON, so repeated calls leave the same state.
     */
    private void toggleStayAwake() {
        MyApplication app = (MyApplication) getApplication();
        boolean keepAwake = app.isKeepScreenAwake();

        if (keepAwake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Read from the ReturnAction extra of a non-zero result to choose what onActivityResult
     * rebuilds; DO_NOTHING and a missing extra change nothing.
     */
    public enum ReturnAction {
        UPDATE_NOTES,
        UPDATE_STRINGS,
        UPDATE_SETTINGS,
        DO_NOTHING
    }

}
