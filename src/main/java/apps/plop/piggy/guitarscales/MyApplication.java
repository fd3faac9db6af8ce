/*
 * Holds app-wide state for the scale viewer. onCreate runs when the Application starts: it stores
 * the instance in a static field, opens the SQLite helper and the scale and instrument databases,
 * and reads the device's audio output sample rate and buffer size. Persistent choices (root note
 * and scale, display toggles, accidental preferences, one-shot hint flags, premium and
 * rate-and-review state) live in one private SharedPreferences file and are re-read on every
 * getter call. Note filters, fretboard selections and the premium-checked flag are kept only in
 * memory and last as long as the process. Every preference and database method depends on fields
 * that onCreate sets, so onCreate must run before any other member is used.
 */
package apps.plop.piggy.guitarscales;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import apps.plop.piggy.guitarscales.guitar_playback.GuitarString;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.scales.Scale;
import apps.plop.piggy.guitarscales.scales.ScaleDatabase;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Keys for the persisted root note name and scale name, both stored as display strings.
     */
    private static final String CURRENT_ROOT_NOTE_NAME_KEY = "current_root_name_note";
    private static final String CURRENT_SCALE_KEY = "current_scale";


    /**
     * Name of the single private preferences file; every key below is an entry in it.
     */
    private static final String MY_PREFS_NAME = "VGSPreferencesFile";
    private static final String LEFTY_KEY = "lefty_key";
    private static final String SCALE_ACCIDENTAL_PREFERENCES_KEY = "scale_accidental_preferences_key";
    private static final String FRETBOARD_ACCIDENTAL_PREFERENCES_KEY = "fretboard_accidental_preferences_key";
    private static final String PREMIUM_USER_KEY = "premium_user_key";
    private static final String RATE_AND_REVIEW_KEY = "rate_and_review_key";
    private static final String KEEP_SCREEN_AWAKE_KEY = "keep_screen_awake_key";
    private static final String GUITAR_PLAYBACK_KEY = "guitar_playback_key";
    private static final String SHOW_CHROMATIC_SCALES_KEY = "show_chromatic_scales_key";
    private static final String SHOW_ALL_FRET_TABS_KEY = "show_all_fret_tabs_key";
    private static final String SHOW_OCTAVE_LABELS_KEY = "show_octave_labels_key";

    /**
     * Running count of events toward the rate prompt; incrementRateAndReview resets it to 0 once
     * it reaches rateAndReviewThreshold.
     */
    private static final String RATE_AND_REVIEW_COUNTER_KEY = "rate_and_review_counter_key";


    /**
     * One-shot hint flags: each is written true once, and only the version wipe in onCreate clears
     * it again.
     */
    private static final String WELCOME_MESSAGE_VIEWED_KEY = "welcome_message_viewed_key";
    private static final String SELECTION_FRETBOARD_MESSAGE_VIEWED_KEY = "selection_fretboard_message_viewed_key";
    private static final String TUNING_MENU_MESSAGE_VIEWED_KEY = "tuning_menu_message_viewed_key";
    private static final String SCALE_MENU_MESSAGE_VIEWED_KEY = "scale_menu_message_viewed_key";


    /**
     * Stored version marker; onCreate wipes all preferences when this is below 26.
     */
    private static final String VERSION_CODE_KEY = "version_code_key";

    /**
     * Set by onCreate; getInstance returns it.
     */
    private static MyApplication instance = null;
    private DBHelper sqlDatabase;
    private ScaleDatabase scaleDatabase = null;
    private final Note defaultNote = Note.A;
    /**
     * currentScaleName and currentRootNoteName are display strings, and currentRootNote is the
     * half-step offset derived from the name; onCreate and setCurrentRootAndScale always update
     * all three together.
     */
    private String currentScaleName = "";
    private String currentRootNoteName = "";
    private int currentRootNote = 0;
    private String filteredText = "";
    /**
     * -1 means no root filter is set; clearFilteredNotes restores this value.
     */
    private int filteredRootNote = -1;
    private boolean favoriteFiltered = false;
    /**
     * Half-step offsets kept free of duplicates by setFilteredNote.
     */
    private final ArrayList<Integer> filteredNotes = new ArrayList<>();
    /**
     * Maps a string index to the frets chosen on that string; each list is kept free of duplicates
     * by setFretboardChosenNote.
     */
    private final Map<Integer, ArrayList<Integer>> fretboardChosenFretTabs = new HashMap<>();
    private SharedPreferences sharedpreferences;
    /**
     * In-memory flag only, so it is false again in each new process, unlike the persisted premium
     * flag.
     */
    private boolean premiumChecked = false;
    /**
     * Number of counted events that triggers one rate prompt.
     */
    private final int rateAndReviewThreshold = 30;
    private int sampleRate;
    private int bufferSize;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedpreferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Queried before DBHelper is constructed; its negation is passed to
        // InstrumentDatabase.initialize below.
        boolean instrumentSettingsCreated = DBHelper.checkDataBase(this);
        sqlDatabase = new DBHelper(this);
        this.scaleDatabase = new ScaleDatabase(this.getResources(),sqlDatabase);

        // A stored version below 26, including a fresh install that reads the default 0, wipes
        // every preference and then stores 26, so the wipe happens once. For example, a first
        // launch reads 0, clears, and writes 26; the next launch reads 26 and skips this block.
        if (sharedpreferences.getInt(VERSION_CODE_KEY, 0) < 26) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.clear();
            editor.apply();
            editor.putInt(VERSION_CODE_KEY, 26); // this must be updated when version code is updated.
            editor.commit();
        }
        // Defaults are display strings from resources, the same form that setCurrentRootAndScale
        // stores.
        String defaultScaleName = ScaleDatabase.ScaleName.MAJOR_SCALE.getDisplayString(this.getResources());
        String defaultRootName = Note.C.getDisplayString(this.getResources());

        this.currentRootNoteName = sharedpreferences.getString(CURRENT_ROOT_NOTE_NAME_KEY, defaultRootName);
        this.currentScaleName = sharedpreferences.getString(CURRENT_SCALE_KEY, defaultScaleName);
        // The offset is derived from the saved name, so Note.getNoteByName must recognise whatever
        // name was stored.
        this.currentRootNote = Note.getNoteByName(this.getResources(),currentRootNoteName).getHalfStepOffset();

        InstrumentDatabase.initialize(this,sqlDatabase,!instrumentSettingsCreated);
        InstrumentSettings.initialize(this.getResources(),
                sharedpreferences);
        AudioManager am = (AudioManager) this.getSystemService(  Context.AUDIO_SERVICE);

        // Both properties come back as decimal strings; Integer.parseInt throws if either is null
        // or non-numeric.
        String sampleRateString = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String bufferSizeString = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

        this.sampleRate = Integer.parseInt(sampleRateString);
        this.bufferSize = Integer.parseInt(bufferSizeString);

        // Runs after sampleRate and bufferSize are stored, so getSampleRate and getBufferSize
        // already return the device values by then.
        GuitarString.init(this);
    }

    /**
     * Looks the scale up by its display name in the scale database.
     */
    private Scale getCurrentScale() {
        return this.scaleDatabase.getScale(this.currentScaleName);
    }

    public String getCurrentScaleName() {
        return this.currentScaleName;
    }

    public int getCurrentRootNoteHalfStep() {
        return this.currentRootNote;
    }

    public String getCurrentRootNoteName() {
        return currentRootNoteName;
    }

    public ScaleDatabase getScaleDatabase() {
        return this.scaleDatabase;
    }

    /**
     * Tests the given offsets against the current scale rooted at currentRootNote.
     */
    public boolean areNotesWithinCurrentScale(Integer... halfStepOffsetsIn) {
        return getCurrentScale().areNotesWithScale(this.currentRootNote,halfStepOffsetsIn);
    }

    /**
     * Splits at the first space: the text before it is the root name and the rest is the scale
     * name. For example, "C# Natural Minor" gives root "C#" and scale "Natural Minor". A string
     * without a space makes indexOf return -1, and substring(0, -1) then throws.
     */
    public void setCurrentRootAndScale(String displayString) {
        int i = displayString.indexOf(' ');
        this.currentRootNoteName = displayString.substring(0, i);
        this.currentRootNote = Note.getNoteByName(this.getResources(), this.currentRootNoteName).getHalfStepOffset();
        this.currentScaleName = displayString.substring(i + 1);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(CURRENT_ROOT_NOTE_NAME_KEY,this.currentRootNoteName);
        editor.putString(CURRENT_SCALE_KEY, this.currentScaleName);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public String getFilteredText() {
        return this.filteredText;
    }

    public void setFilteredText(String filteredText) {
        this.filteredText = filteredText;
    }

    public void setFilteredRootNote(int rootNoteHalfStepOffset) {
        this.filteredRootNote = rootNoteHalfStepOffset;
    }

    /**
     * With no root filter set, filteredRootNote is -1, so this matches only an argument of -1.
     */
    public boolean isFilteredRootNote(int halfStepOffset) {
        return this.filteredRootNote == halfStepOffset;
    }

    public int getFilteredRootNote() {
        return this.filteredRootNote;
    }

    public boolean isNoteFiltered(int halfStepOffset) {
        return this.filteredNotes.contains(halfStepOffset);
    }

    public boolean isFavoriteFiltered()  {
        return this.favoriteFiltered;
    }

    public void toggleFavoriteFiltered() {
        this.favoriteFiltered = !this.favoriteFiltered;
    }

    /**
     * Clears only the note and root filters; filteredText and favoriteFiltered keep their values.
     */
    public void clearFilteredNotes() {
        this.filteredNotes.clear();
        this.filteredRootNote = -1;
    }

    public void removeFilteredNote(int halfStepOffset) {
        if (this.filteredNotes.contains(halfStepOffset)) {
            // Integer.valueOf selects remove(Object), which removes by value; a plain int would
            // call remove(int) and remove by index instead.
            this.filteredNotes.remove(Integer.valueOf(halfStepOffset));
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter the filter state directly.
     */
    public ArrayList<Integer> getFilteredNotes() {
        return this.filteredNotes;
    }

    public MyApplication() {
    }

    /**
     * If called before onCreate has run, this builds an instance whose preferences and database
     * fields are still unset.
     */
    public static MyApplication getInstance() {
        if(instance == null)
        {
            instance =  new MyApplication();
        }
        return instance;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public void setFilteredNote(int halfStepOffset) {
        // The containment check keeps the list duplicate-free.
        if (!this.filteredNotes.contains(halfStepOffset)) {
            this.filteredNotes.add(halfStepOffset);
        }
    }

    public void setFretboardChosenNote(Integer string, Integer fret) {

        // Creates each string's list on first use.
        if (!this.fretboardChosenFretTabs.containsKey(string))
        {
            this.fretboardChosenFretTabs.put(string,new ArrayList<Integer>());
        }
        if (!this.fretboardChosenFretTabs.get(string).contains(fret)) {
            this.fretboardChosenFretTabs.get(string).add(fret);
        }
    }

    public void removeFretboardChosenNote(Integer string, Integer fret) {

        if (this.fretboardChosenFretTabs.containsKey(string) &&
                this.fretboardChosenFretTabs.get(string).contains(fret))
        {
            // fret is an Integer, so this calls remove(Object) and removes by value; a string
            // whose list becomes empty stays in the map.
            this.fretboardChosenFretTabs.get(string).remove(fret);
        }
    }

    public boolean isNoteFretboardChosen(Integer string, Integer fret) {
        boolean returnValue = false;
        if (this.fretboardChosenFretTabs.containsKey(string) &&
                this.fretboardChosenFretTabs.get(string).contains(fret)) {
            returnValue = true;
        }
        return returnValue;
    }

    public void clearFretboardChosenNotes() {
        this.fretboardChosenFretTabs.clear();
    }

    public boolean isKeepScreenAwake() {
        // Defaults to true when the key has never been written or after the version wipe; the
        // playback and rate-and-review flags also default to true, and the other toggles default
        // to false.
        return sharedpreferences.getBoolean(KEEP_SCREEN_AWAKE_KEY, true);
    }

    public void setKeepScreenAwake(boolean keepScreenAwake) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(KEEP_SCREEN_AWAKE_KEY, keepScreenAwake);
        editor.apply();
    }

    public boolean showChromaticScales() {
        return sharedpreferences.getBoolean(SHOW_CHROMATIC_SCALES_KEY, false);
    }

    public void setShowChromaticScales(boolean showChromaticScales) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SHOW_CHROMATIC_SCALES_KEY, showChromaticScales);
        editor.apply();
        // Runs after apply, which has already updated the in-memory preferences, so the scale
        // database sees the new value.
        this.scaleDatabase.updateShowChromaticScales();
    }

    public boolean showAllFretTabs() {
        return sharedpreferences.getBoolean(SHOW_ALL_FRET_TABS_KEY, false);
    }

    public void setShowAllFretTabs(boolean showAllFretTabs) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SHOW_ALL_FRET_TABS_KEY, showAllFretTabs);
        editor.apply();
    }

    public boolean showOctaveLabels() {
        return sharedpreferences.getBoolean(SHOW_OCTAVE_LABELS_KEY, false);
    }

    public void setShowOctaveLabels(boolean showOctaveLabels) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SHOW_OCTAVE_LABELS_KEY, showOctaveLabels);
        editor.apply();
    }

    public boolean isGuitarPlaybackOn() {
        return sharedpreferences.getBoolean(GUITAR_PLAYBACK_KEY, true);
    }

    public void setGuitarPlaybackOn(boolean guitarPlaybackOn) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(GUITAR_PLAYBACK_KEY, guitarPlaybackOn);
        editor.apply();
    }

    public boolean isLefty() {
        return sharedpreferences.getBoolean(LEFTY_KEY, false);
    }

    public void setLefty(boolean lefty) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(LEFTY_KEY, lefty);
        editor.apply();
    }

    public Accidental getScaleAccidentalPreference() {
        // Stored as the enum's toString and parsed back with valueOf, with NATURAL as the default
        // when the key is absent.
        return Accidental.valueOf(sharedpreferences.getString(SCALE_ACCIDENTAL_PREFERENCES_KEY,
                Accidental.NATURAL.toString()));
    }

    public void setScaleAccidentalPreference(Accidental accidentalPreference) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(SCALE_ACCIDENTAL_PREFERENCES_KEY, accidentalPreference.toString());
        editor.apply();
    }

    public Accidental getFretboardAccidentalPreference() {
        return Accidental.valueOf(sharedpreferences.getString(FRETBOARD_ACCIDENTAL_PREFERENCES_KEY,
                Accidental.NATURAL.toString()));
    }

    public void setFretboardAccidentalPreference(Accidental accidentalPreference) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(FRETBOARD_ACCIDENTAL_PREFERENCES_KEY, accidentalPreference.toString());
        editor.apply();
    }

    public boolean hasWelcomeMessageBeenViewed() {
        return sharedpreferences.getBoolean(WELCOME_MESSAGE_VIEWED_KEY, false);
    }

    public void welcomeMessageViewed() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(WELCOME_MESSAGE_VIEWED_KEY, true);
        editor.apply();
    }

    public boolean hasSelectionFretboardMessageBeenViewed() {
        return sharedpreferences.getBoolean(SELECTION_FRETBOARD_MESSAGE_VIEWED_KEY, false);
    }

    public void selectionFretboardMessageViewed() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SELECTION_FRETBOARD_MESSAGE_VIEWED_KEY, true);
        editor.apply();
    }

    public boolean hasTuningMenuMessageBeenViewed() {
        return sharedpreferences.getBoolean(TUNING_MENU_MESSAGE_VIEWED_KEY, false);
    }

    public void tuningMenuMessageViewed() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(TUNING_MENU_MESSAGE_VIEWED_KEY, true);
        editor.apply();
    }

    public boolean hasScaleMenuMessageBeenViewed() {
        return sharedpreferences.getBoolean(SCALE_MENU_MESSAGE_VIEWED_KEY, false);
    }

    public void scaleMenuMessageViewed() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SCALE_MENU_MESSAGE_VIEWED_KEY, true);
        editor.apply();
    }

    public boolean isPremiumUser() {
       return sharedpreferences.getBoolean(PREMIUM_USER_KEY, false);
    }

    public void updateToPremiumUser() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(PREMIUM_USER_KEY, true);
        editor.apply();
    }

    public boolean isPremiumChecked() {
        return this.premiumChecked;
    }

    public void premiumChecked() {
        this.premiumChecked = true;
    }

    /**
     * Favourites are stored in SQLite, keyed by display string together with the root's half-step
     * offset.
     */
    public void addFavorite(String displayString, int halfStepOffset) {
        this.sqlDatabase.insertFavScale(displayString,halfStepOffset);
    }

    public void removeFavorite(String displayString, int halfStepOffset) {
        this.sqlDatabase.deleteFavScale(displayString,halfStepOffset);
    }

    private int getRateAndReviewCounter() {
        return sharedpreferences.getInt(RATE_AND_REVIEW_COUNTER_KEY, 0);
    }

    private void setRateAndReviewCounter(int counter) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(RATE_AND_REVIEW_COUNTER_KEY, counter);
        editor.apply();
    }

    /**
     *
     * @return true if this is rate and review worthy event
     */
    boolean incrementRateAndReview() {
        // Counts only while rate-and-review is enabled. For example, a stored 29 becomes 30,
        // reaches the threshold, is reset to 0 and returns true; with the feature disabled, the
        // counter is left alone and the method returns false.
        boolean shouldRate = false;
        if (this.rateAndReview()) {
            int rateAndReviewCounter = this.getRateAndReviewCounter();
            rateAndReviewCounter += 1;
            // Saved on every call, so the count carries over across app restarts.
            setRateAndReviewCounter(rateAndReviewCounter);
            if (rateAndReviewCounter >= rateAndReviewThreshold) {
                setRateAndReviewCounter(0);
                shouldRate =  true;
            }

        }
        return shouldRate;
    }

    public boolean rateAndReview() {
        return sharedpreferences.getBoolean(RATE_AND_REVIEW_KEY, true);
    }

    /**
     * Once this is called, incrementRateAndReview stops counting and always returns false.
     */
    public void stopRateAndReview() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(RATE_AND_REVIEW_KEY, false);
        editor.apply();
    }

}
