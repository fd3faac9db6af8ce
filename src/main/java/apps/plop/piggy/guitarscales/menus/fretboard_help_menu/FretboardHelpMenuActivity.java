/*
 * Settings screen for the fretboard. Each switch and the accidental radio group starts from the
 * stored preference in MyApplication. On a change, its handler writes the new value back and sets
 * a matching boolean extra in a shared result intent. That intent is created at the end of
 * onCreate with its keys false and is set as the result again after every change, so the caller
 * can tell which settings were touched. Back or the close view adds an update-settings return
 * action before finishing with a slide-out animation. A rate button opens the store page, with a
 * web fallback.
 */
package apps.plop.piggy.guitarscales.menus.fretboard_help_menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.notes.Accidental;

public class FretboardHelpMenuActivity extends VisualGuitarScalesActivity {
    /**
     * Shared result intent that the handlers write to; it is assigned only at the end of onCreate.
     */
    private Intent intent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fretboard_settings);
        Switch leftySwitch = findViewById(R.id.lefty_mode_switch);
        // The stored state is applied before the listener is attached, so restoring the value does
        // not run toggleLeftyModeSwitch and mark lefty mode as changed; the other switches follow
        // the same order.
        leftySwitch.setChecked(MyApplication.getInstance().isLefty());

        leftySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleLeftyModeSwitch(isChecked);
            }
        });

        Switch showFretLabelSwitch = findViewById(R.id.show_fret_label_switch);
        showFretLabelSwitch.setChecked(MyApplication.getInstance().showAllFretTabs());

        showFretLabelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleShowFretLabelSwitch(isChecked);
            }
        });

        Switch showOctaveLabelsSwitch = findViewById(R.id.show_octave_labels_switch);
        showOctaveLabelsSwitch.setChecked(MyApplication.getInstance().showOctaveLabels());

        showOctaveLabelsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleShowOctaveLabelsSwitch(isChecked);
            }
        });

        Switch keepAwakeSwitch = findViewById(R.id.keep_awake_switch);
        keepAwakeSwitch.setChecked(MyApplication.getInstance().isKeepScreenAwake());

        keepAwakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleKeepAwakeSwitch(isChecked);
            }
        });

        Switch guitarPlaybackSwitch = findViewById(R.id.guitar_playback_switch);
        guitarPlaybackSwitch.setChecked(MyApplication.getInstance().isGuitarPlaybackOn());

        guitarPlaybackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGuitarPlaybackSwitch(isChecked);
            }
        });

        LinearLayout rateReviewBtn = findViewById(R.id.rate_review_btn);
        rateReviewBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app; if no activity can handle it,
                    // ActivityNotFoundException sends the same package id to the browser address
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // Setup accidental preference radio buttons.
        RadioGroup accidentalRadioGroup = findViewById(R.id.fretboardAccidentalRadioGroup);
        // Default selection is based on preference.
        switch (MyApplication.getInstance().getFretboardAccidentalPreference()) {
            // NATURAL has no radio button of its own, so it is shown checked as sharp, together
            // with SHARP.
            case FLAT:
                accidentalRadioGroup.check(R.id.fretboardFlatRadioBtn);
                break;
            case SHARP:
            case NATURAL:
                accidentalRadioGroup.check(R.id.fretboardSharpRadioBtn);
                break;
        }

        accidentalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setFretboardAccidentalPreference(checkedId);
                setResult(1, intent);
            }
        });

        // Each key listed here starts false, and a handler later sets only its own key to true, so
        // the extras record which settings changed rather than their new values.
        intent = new Intent();
        // Initially, no changes have been made to the settings, so all the intent plumbing is false.
        intent.putExtra("lefty_mode_key", false);
        intent.putExtra("show_fret_label_key", false);
        intent.putExtra("keep_awake_key", false);
        intent.putExtra("playback_key", false);
        intent.putExtra("accidental_pref_key", false);
        // Result code 1 is used on every call in this activity; the extras, not the code, tell the
        // caller what changed.
        setResult(1, intent);
    }

    @Override
    public void onBackPressed() {

        // The return action tells the caller to apply updated settings; the result must be set
        // before super.onBackPressed finishes the activity.
        intent.putExtra("ReturnAction", PlayableFretboardActivity.ReturnAction.UPDATE_SETTINGS);
        setResult(1, intent);
        super.onBackPressed();
        // Runs after finishing so the slide-right exit animation replaces the default transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_right_out);
    }

    /**
     * Its View parameter matches the signature Android requires for a click handler named in
     * layout XML; it behaves exactly like pressing back.
     */
    public void closeSettingsMenu(View view) {
        onBackPressed();
    }

    /**
     * Marks lefty mode as changed whichever way the switch moved, then stores the new value;
     * toggling on and back off still leaves the flag true.
     */
    private void toggleLeftyModeSwitch(boolean isChecked) {
        // Set the intent's return flag.
        intent.putExtra("lefty_mode_key", true);
        setResult(1, intent);
        // Update preferences.
        final MyApplication application = (MyApplication) getApplication();
        application.setLefty(isChecked);
    }

    private void toggleShowFretLabelSwitch(boolean isChecked) {
        // Set the intent's return flag.
        intent.putExtra("show_fret_label_key", true);
        setResult(1, intent);
        // Update preferences.
        final MyApplication application = (MyApplication) getApplication();
        application.setShowAllFretTabs(isChecked);
    }

    /**
     * Same pattern as the other toggles, for the octave label setting under its own key.
     */
    private void toggleShowOctaveLabelsSwitch(boolean isChecked) {
        // Set the intent's return flag.
        intent.putExtra("show_octave_labels_key", true);
        setResult(1, intent);
        // Update preferences.
        final MyApplication application = (MyApplication) getApplication();
        application.setShowOctaveLabels(isChecked);
    }

    private void toggleKeepAwakeSwitch(boolean isChecked) {
        // Set the intent's return flag.
        intent.putExtra("keep_awake_key", true);
        setResult(1, intent);
        // Update preferences.
        final MyApplication application = (MyApplication) getApplication();
        application.setKeepScreenAwake(isChecked);
    }

    private void toggleGuitarPlaybackSwitch(boolean isChecked) {
        // Set the intent's return flag.
        intent.putExtra("playback_key", true);
        setResult(1, intent);
        // Update preferences.
        final MyApplication application = (MyApplication) getApplication();
        application.setGuitarPlaybackOn(isChecked);
    }

    /**
     * Maps the checked radio id to an Accidental; an id other than the two buttons stores nothing
     * but still sets the changed flag.
     */
    private void setFretboardAccidentalPreference(int accidentalRadioButton) {
        // Update preferences.
        switch (accidentalRadioButton) {
            case R.id.fretboardFlatRadioBtn:
                MyApplication.getInstance().setFretboardAccidentalPreference(Accidental.FLAT);
                break;
            case R.id.fretboardSharpRadioBtn:
                MyApplication.getInstance().setFretboardAccidentalPreference(Accidental.SHARP);
                break;
        }
        // Set the intent's return flag.
        intent.putExtra("accidental_pref_key", true);
        setResult(1, intent);
    }

}
