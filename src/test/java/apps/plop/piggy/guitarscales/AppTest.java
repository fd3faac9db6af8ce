/*
 * End-to-end tests that drive whole screens through AppTestCase's launch, tap and opened helpers
 * and read dialogs through Robolectric's shadow lists. They check that help dialogs appear once on
 * their own and again on request, and that the premium offer unlocks only when the store reports a
 * purchase. They also cover the rating counter's prompt and its three answers, that settings and
 * stored data survive a restart, and that a hand-built schema-one database is upgraded. Stored
 * state is changed directly through SharedPreferences or SQLite to reach a case without running up
 * to it.
 */
package apps.plop.piggy.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardHelpDialog;
import apps.plop.piggy.guitarscales.fretboard.selection.FretboardSelectionActivity;
import apps.plop.piggy.guitarscales.fretboard.selection.SelectionFretboardHelpDialog;
import apps.plop.piggy.guitarscales.instrument.Instrument;
import apps.plop.piggy.guitarscales.instrument.InstrumentDatabase;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.scale_help_menu.ScaleHelpMenuActivity;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleEntry;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleMenuActivity;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleMenuHelpDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuHelpDialog;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.tuning.Tuning;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;
import apps.plop.piggy.guitarscales.utilities.ReviewRequestDialog;
import apps.plop.piggy.guitarscales.utilities.ReviewThankYouDialog;
import apps.plop.piggy.guitarscales.utilities.ThankYouDialog;
import appstore.StoreBilling;

public class AppTest extends AppTestCase {

    /**
     * Counts every dialog shown during the test, so a relaunch that adds nothing leaves it
     * unchanged.
     */
    private static int shown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void eachHelpDialogShowsByItselfOnceAndOnItsHelpButton() {
        // On its first launch a screen opens its help dialog without being asked.
        PlayableFretboardActivity fretboard = launch(PlayableFretboardActivity.class);
        assertTrue(dialog() instanceof PlayableFretboardHelpDialog);
        tap(fretboard, "?");
        assertTrue(dialog() instanceof PlayableFretboardHelpDialog);
        // The rate button inside the help dialog starts an activity; its data string is checked
        // against the store listing.
        find(dialog().getWindow().getDecorView(), fretboard.getString(R.string.rate_and_review_string)).performClick();
        assertEquals("market://details?id=apps.plop.piggy.guitarscales",
                shadowOf(fretboard).getNextStartedActivity().getDataString());

        tap(fretboard, "C Major");
        // The scale button starts the menu for a result; opened builds that screen from the very
        // intent that was started.
        ScaleMenuActivity menu = opened(fretboard, ScaleMenuActivity.class);
        assertTrue(dialog() instanceof ScaleMenuHelpDialog);
        tap(menu, "Choose notes");
        FretboardSelectionActivity selection = opened(menu, FretboardSelectionActivity.class);
        assertTrue(dialog() instanceof SelectionFretboardHelpDialog);
        tap(fretboard, "E-A-D-G-B-E");
        // Advances the main looper clock 400 ms so delayed posted work runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TuningMenuActivity tuning = opened(fretboard, TuningMenuActivity.class);
        assertTrue(dialog() instanceof TuningMenuHelpDialog);

        // Launching each screen a second time must add no dialog, since each help dialog has
        // already been seen.
        int count = shown();
        launch(PlayableFretboardActivity.class);
        launch(ScaleMenuActivity.class);
        launch(FretboardSelectionActivity.class);
        launch(TuningMenuActivity.class);
        assertEquals(count, shown());

        tap(menu, "?");
        assertTrue(dialog() instanceof ScaleMenuHelpDialog);
        tap(selection, "?");
        assertTrue(dialog() instanceof SelectionFretboardHelpDialog);
        tap(tuning, "?");
        assertTrue(dialog() instanceof TuningMenuHelpDialog);
        // Only the three "?" taps add dialogs, one each.
        assertEquals(count + 3, shown());
    }

    /**
     * Filtering on "algerian" leaves that scale as row 0; tapping it as a non-premium user opens
     * the premium offer.
     */
    private static ScaleMenuActivity lockedScaleOffer() {
        ScaleMenuActivity menu = launch(ScaleMenuActivity.class);
        ((TextView) menu.findViewById(R.id.filterText)).setText("algerian");
        tapRow(menu.findViewById(R.id.scaleList), 0);
        return menu;
    }

    @Test
    public void premiumOfferListsPerksAndPriceAndOnlyAPayingStoreUnlocks() {
        ScaleMenuActivity menu = lockedScaleOffer();
        Dialog offer = dialog();
        assertTrue(offer instanceof PremiumOfferDialog);
        // Seven child views in the bulletin layout, headers and bullets together.
        assertEquals(7, ((LinearLayout) offer.findViewById(R.id.vgs_premium_dialog_body_bulletin)).getChildCount());
        // The label formats into price_description the price that the default StoreBilling
        // reports.
        assertEquals(menu.getString(R.string.price_description, "$2.99"),
                ((TextView) offer.findViewById(R.id.price_label)).getText().toString());
        tap(offer, R.id.purchase_btn);
        // With the default store the purchase tap does not end in success, so the user stays
        // unpaid and the offer stays open.
        assertFalse(app().isPremiumUser());
        assertTrue(offer.isShowing());

        // PayingStore(false) reports nothing owned, but its purchase calls the listener with true
        // at once, so the success branch runs inside the next tap.
        StoreBilling.setInstance(new PayingStore(false));
        tap(offer, R.id.purchase_btn);
        assertTrue(app().isPremiumUser());
        assertFalse(offer.isShowing());
        assertTrue(dialog() instanceof ThankYouDialog);
        ListView list = menu.findViewById(R.id.scaleList);
        // The same row that opened the offer now selects the scale and enables the accept button.
        tapRow(list, 0);
        assertTrue(menu.findViewById(R.id.accept_selected_scale_btn).isEnabled());
        assertEquals("A Algerian", ((ScaleEntry) row(list, 0)).getDisplayName());
    }

    /**
     * Stores the screen counter directly, so the next screen created is the thirtieth and the
     * prompt is due.
     */
    private static void promptAfter(int screensSoFar) {
        app().getSharedPreferences("VGSPreferencesFile", Context.MODE_PRIVATE).edit()
                .putInt("rate_and_review_counter_key", screensSoFar).commit();
    }

    @Test
    public void everyThirtiethScreenAsksForARating() {
        // ScaleHelpMenuActivity shows no dialog of its own, as the zero count proves, so any
        // dialog here comes from the counter.
        for (int i = 0; i < 29; i++) {
            launch(ScaleHelpMenuActivity.class);
        }
        assertEquals(0, shown());
        ScaleHelpMenuActivity screen = launch(ScaleHelpMenuActivity.class);
        assertTrue(dialog() instanceof ReviewRequestDialog);
        tap(dialog(), R.id.maybe_later_btn);
        assertFalse(dialog().isShowing());
        // "Maybe later" closes the dialog but keeps rateAndReview true, so the prompt can come
        // back.
        assertTrue(app().rateAndReview());

        promptAfter(29);
        launch(ScaleHelpMenuActivity.class);
        tap(dialog(), R.id.decline_btn);
        // Declining turns the prompt off for good and shows a toast.
        assertFalse(app().rateAndReview());
        assertEquals(":'(", ShadowToast.getTextOfLatestToast());
        promptAfter(29);
        launch(ScaleHelpMenuActivity.class);
        // With the prompt off, reaching the thirtieth screen again opens no review request.
        assertFalse(dialog() instanceof ReviewRequestDialog && dialog().isShowing());

        // Writing this key back to true turns the prompt on again, since rateAndReview reads it.
        app().getSharedPreferences("VGSPreferencesFile", Context.MODE_PRIVATE).edit()
                .putBoolean("rate_and_review_key", true).commit();
        promptAfter(29);
        screen = launch(ScaleHelpMenuActivity.class);
        // Rating shows the thank-you dialog, turns the prompt off and opens the store listing from
        // the current screen.
        tap(dialog(), R.id.rate_btn);
        assertTrue(dialog() instanceof ReviewThankYouDialog);
        assertFalse(app().rateAndReview());
        assertEquals("market://details?id=apps.plop.piggy.guitarscales",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsSelectionsAndStoredDataSurviveARestart() {
        // Sets each kind of persisted state, in preferences and in the database, before the
        // restart.
        app().setLefty(true);
        app().setFretboardAccidentalPreference(Accidental.FLAT);
        app().setCurrentRootAndScale("Bb Dorian");
        InstrumentDatabase.getInstance().addInstrument("Cello");
        // The newly added instrument lands at index 7 of the list.
        Instrument cello = InstrumentDatabase.getInstance().getInstrumentList().get(7);
        assertEquals("Cello", cello.getInstrumentName());
        InstrumentDatabase.getInstance().addTuning("Fifths", cello, true, "8.2|3.3|10.3|5.4|", true);
        InstrumentSettings.getInstance().setSelectedInstrument(cello);
        Tuning fifths = InstrumentSettings.getInstance().getSelectedTuningList().get(0);
        InstrumentSettings.getInstance().setTuning(fifths);
        // Half step 11 matches the root that "Bb Dorian" sets, checked after the restart.
        app().getScaleDatabase().getScale("Dorian").setFavorite(11, true);

        // Reruns MyApplication.onCreate over the same preferences and database, so the singletons
        // reload everything from storage.
        restart();
        assertTrue(app().isLefty());
        assertEquals(Accidental.FLAT, app().getFretboardAccidentalPreference());
        assertEquals("Bb", app().getCurrentRootNoteName());
        assertEquals(11, app().getCurrentRootNoteHalfStep());
        assertEquals("Cello", InstrumentSettings.getInstance().getSelectedInstrument().getInstrumentName());
        assertEquals("Fifths", InstrumentSettings.getInstance().getSelectedTuning().getDisplayName());
        assertEquals("E-A-D-G", InstrumentSettings.getInstance().getCurrentTuningName());
        assertTrue(app().getScaleDatabase().getScale("Dorian").isFavorited(11));
    }

    @Test
    public void aSchemaOneDatabaseUpgradesToTwo() {
        File file = app().getDatabasePath(DBHelper.DATABASE_NAME);
        // Deletes any existing database, then builds the version-one tables by hand.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE instruments (id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("CREATE TABLE tunings (id INTEGER PRIMARY KEY, name TEXT, instrument INTEGER, premium INTEGER, notes TEXT)");
        old.execSQL("INSERT INTO instruments VALUES (1, '6 String Guitar')");
        old.execSQL("INSERT INTO tunings VALUES (1, 'Standard', 1, 0, '5.4|12.3|8.3|3.3|10.2|5.2|')");
        // Marking it as version 1 makes DBHelper see an old schema and upgrade it when the
        // database is next opened.
        old.setVersion(1);
        old.close();

        restart();
        assertEquals(1, InstrumentDatabase.getInstance().getInstrumentList().size());
        Tuning standard = InstrumentSettings.getInstance().getSelectedTuning();
        assertEquals("E2-A2-D3-G3-B3-E4", standard.getNotesLabel(app().getResources()));
        // A tuning carried over from the old schema is not a favourite.
        assertFalse(standard.isFavorite());
        // After the upgrade, the database accepts a favourite scale and reports version 2 with
        // exactly one favourite row.
        app().addFavorite("Major", 1);
        DBHelper database = new DBHelper(app());
        assertEquals(2, database.getReadableDatabase().getVersion());
        assertEquals(1, database.numberOfFavScales());
    }
}
