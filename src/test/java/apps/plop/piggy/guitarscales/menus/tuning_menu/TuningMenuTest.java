/*
 * Tests the tuning menu, opened from the fretboard's tuning button. The menu has panels for preset
 * tunings, instruments and custom strings. Tests act through list rows, dialogs and panel
 * children, then check InstrumentSettings, DBHelper row counts and, after back(), the fretboard
 * itself. Each list ends with a row that opens a create dialog, so the name helpers stop one short
 * of the adapter count. Two tests fix a landscape screen to check the custom panel's layout,
 * including where it sits in lefty mode.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apps.plop.piggy.guitarscales.AppTestCase;
import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.CustomTuneButton;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.CustomTuningCanvas;
import apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel.NewStringButton;
import apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel.DeleteInstrumentDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel.InstrumentEntry;
import apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel.DeleteTuningDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel.TuningEntry;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;
import appstore.StoreBilling;

public class TuningMenuTest extends AppTestCase {

    private PlayableFretboardActivity fretboard;

    /**
     * Sets the fretboard field, which tests need for back() and for reading the retuned board.
     */
    private TuningMenuActivity openTuningMenu() {
        fretboard = launch(PlayableFretboardActivity.class);
        tap(fretboard, "E-A-D-G-B-E");
        // The fretboard zooms and scrolls for 300 ms before the menu opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return opened(fretboard, TuningMenuActivity.class);
    }

    private static ListView tuningList(TuningMenuActivity menu) {
        return menu.findViewById(R.id.tuning_panel_tuning_list);
    }

    private static ListView instrumentList(TuningMenuActivity menu) {
        return menu.findViewById(R.id.instrument_panel_instrument_list);
    }

    private static List<String> tunings(TuningMenuActivity menu) {
        List<String> names = new ArrayList<>();
        // The final adapter row is the add row, not a tuning, so it is skipped.
        for (int i = 0; i < tuningList(menu).getAdapter().getCount() - 1; i++) {
            names.add(((TuningEntry) row(tuningList(menu), i)).getTuning().getDisplayName());
        }
        return names;
    }

    private static List<String> instruments(TuningMenuActivity menu) {
        List<String> names = new ArrayList<>();
        // Same rule as tunings: the last row is the add row.
        for (int i = 0; i < instrumentList(menu).getAdapter().getCount() - 1; i++) {
            names.add(((InstrumentEntry) row(instrumentList(menu), i)).getInstrument().getInstrumentName());
        }
        return names;
    }

    /**
     * Sets the field's text directly. The dialog reads it when one of its buttons is tapped.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Reads any TextView by id. It also reads dialog labels that are not warnings, such as the new
     * tuning's notes.
     */
    private static String warning(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void presetTuningsListFavoritesFirstAndRetuneTheFretboard() {
        TuningMenuActivity menu = openTuningMenu();
        List<String> names = tunings(menu);
        assertEquals(13, names.size());
        assertEquals("Standard", names.get(0));
        // Favorites follow Standard, ahead of the other presets.
        assertEquals(List.of("Drop C", "Drop D", "Half Step Down"), names.subList(1, 4));

        tapRow(tuningList(menu), names.indexOf("Drop D"));
        assertTrue(dialog() instanceof PremiumOfferDialog);
        // Tapping a locked preset leaves the tuning unchanged.
        assertEquals("E-A-D-G-B-E", InstrumentSettings.getInstance().getCurrentTuningName());

        StoreBilling.setInstance(new PayingStore(false));
        tap(dialog(), R.id.purchase_btn);
        // After the purchase through the replaced StoreBilling, tapping the same row now retunes.
        tapRow(tuningList(menu), names.indexOf("Drop D"));
        back(fretboard, menu);
        assertEquals("D-A-D-G-B-E", text(fretboard, R.id.open_tuning_menu_btn_id));
        // Tab 5 * 25 is the open string at index 5. It is checked to be marked in scale after
        // retuning.
        assertTrue(tabs(fretboard.findViewById(R.id.browseViewFretboard)).get(5 * 25).isInScale());
    }

    @Test
    public void instrumentsAreListedCreatedRenamedAndDeleted() {
        premium();
        TuningMenuActivity menu = openTuningMenu();
        List<String> names = instruments(menu);
        assertEquals(List.of("4 String Banjo", "4 String Bass", "5 String Banjo", "5 String Bass",
                "6 String Guitar", "7 String Guitar", "8 String Guitar", "Mandolin", "Ukulele"), names);

        tapRow(instrumentList(menu), names.indexOf("4 String Bass"));
        assertEquals("4 String Bass", InstrumentSettings.getInstance().getSelectedInstrument().getInstrumentName());
        // Selecting an instrument reloads the tuning list with its tunings, Standard at row 0.
        assertEquals("E1-A1-D2-G2", ((TuningEntry) row(tuningList(menu), 0)).getTuning().getNotesLabel(menu.getResources()));

        // Row 9 is the add row after the nine instruments.
        tapRow(instrumentList(menu), 9);
        Dialog dialog = dialog();
        tap(dialog, R.id.dialog_create_button_id);
        // An empty name is refused with its own warning.
        assertEquals(menu.getString(R.string.enter_instrument_name_string), warning(dialog, R.id.duplicate_instrument_warning));
        type(dialog, R.id.newInstrumentName, "ukulele");
        tap(dialog, R.id.dialog_create_button_id);
        // The duplicate check ignores case, so "ukulele" clashes with Ukulele.
        assertEquals(menu.getString(R.string.instrument_already_exists_string), warning(dialog, R.id.duplicate_instrument_warning));
        type(dialog, R.id.newInstrumentName, "Cello");
        tap(dialog, R.id.dialog_create_button_id);
        assertTrue(instruments(menu).contains("Cello"));

        // Holding an instrument row opens its rename dialog.
        holdRow(instrumentList(menu), instruments(menu).indexOf("Cello"));
        dialog = dialog();
        type(dialog, R.id.rename_instrument_name, "cello");
        tap(dialog, R.id.dialog_rename_button_id);
        // Renaming to the same name in another case is refused with a separate warning.
        assertEquals(menu.getString(R.string.instrument_same_name_string), warning(dialog, R.id.duplicate_instrument_warning));
        type(dialog, R.id.rename_instrument_name, "Mandolin");
        tap(dialog, R.id.dialog_rename_button_id);
        // A name held by another instrument is refused.
        assertEquals(menu.getString(R.string.instrument_already_exists_string), warning(dialog, R.id.duplicate_instrument_warning));
        type(dialog, R.id.rename_instrument_name, "Viola");
        tap(dialog, R.id.dialog_rename_button_id);
        // The renamed instrument takes its alphabetical place among ten names.
        assertEquals(List.of("Mandolin", "Ukulele", "Viola"), instruments(menu).subList(7, 10));

        holdRow(instrumentList(menu), instruments(menu).indexOf("Viola"));
        // The rename dialog's delete button opens a separate confirm dialog.
        tap(dialog(), R.id.dialog_delete_button_id);
        assertTrue(dialog() instanceof DeleteInstrumentDialog);
        dialog().findViewById(R.id.dialog_delete_button_id).performClick();
        // A plain click on confirm does not delete; only a long click does.
        assertTrue(instruments(menu).contains("Viola"));
        dialog().findViewById(R.id.dialog_delete_button_id).performLongClick();
        assertFalse(instruments(menu).contains("Viola"));
        // The row count is back to nine, so the delete reached the database.
        assertEquals(9, new DBHelper(app()).numberOfInstrumentRows());
    }

    @Test
    public void currentStringsAreSavedAsANamedTuningThenEditedAndDeleted() {
        premium();
        TuningMenuActivity menu = openTuningMenu();
        // Recorded so the end of the test can check that create and delete leave no extra rows.
        int rows = new DBHelper(app()).numberOfTuningRows();
        // Index tunings.size() is the add row.
        tapRow(tuningList(menu), tunings(menu).size());
        Dialog dialog = dialog();
        // The create dialog shows the current strings as the new tuning's notes.
        assertEquals("E-A-D-G-B-E", warning(dialog, R.id.new_tuning_notes));
        tap(dialog, R.id.dialog_create_button_id);
        // An empty tuning name is refused.
        assertEquals(menu.getString(R.string.enter_tuning_name_string), warning(dialog, R.id.duplicate_tuning_warning));
        tap(dialog, R.id.new_tuning_fav_toggle);
        type(dialog, R.id.new_tuning_name, "Mine");
        tap(dialog, R.id.dialog_create_button_id);
        // The new favorite lists above Standard.
        assertEquals(List.of("Mine", "Standard"), tunings(menu).subList(0, 2));
        assertTrue(((TuningEntry) row(tuningList(menu), 0)).getTuning().isFavorite());

        // Holding a tuning row opens its edit dialog.
        holdRow(tuningList(menu), 0);
        dialog = dialog();
        type(dialog, R.id.rename_tuning_name, "Zed");
        tap(dialog, R.id.fav_toggle);
        // Turning favorite off moves Zed from the top to the end of the list.
        tap(dialog, R.id.dialog_update_button_id);
        List<String> names = tunings(menu);
        assertEquals("Standard", names.get(0));
        assertEquals("Zed", names.get(names.size() - 1));

        holdRow(tuningList(menu), names.size() - 1);
        tap(dialog(), R.id.dialog_delete_button_id);
        assertTrue(dialog() instanceof DeleteTuningDialog);
        // As with instruments, only a long click on confirm deletes.
        dialog().findViewById(R.id.dialog_delete_button_id).performLongClick();
        assertFalse(tunings(menu).contains("Zed"));
        // The row count matches the start, so both create and delete reached the database.
        assertEquals(rows, new DBHelper(app()).numberOfTuningRows());
    }

    /**
     * Only direct children of the panel are matched, by type including subclasses.
     */
    private static <T extends View> List<T> children(View panel, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++) {
            if (type.isInstance(((ViewGroup) panel).getChildAt(i))) {
                found.add(type.cast(((ViewGroup) panel).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void customTuningSetsRemovesAndAddsStringsAndFrets() {
        premium();
        TuningMenuActivity menu = openTuningMenu();
        View panel = menu.findViewById(R.id.custom_tuning_panel);
        // The string buttons and the + button all show in the panel's row, between the bars.
        View screen = (View) panel.getParent();
        List<LinearLayout> buttons = children(panel, LinearLayout.class);
        // Six strings give six buttons plus the + button.
        assertEquals(7, buttons.size());
        for (View button : buttons) {
            float[] gaps = gaps(screen, button, panel.getScaleY());
            // Both gaps must be non-negative for every button.
            assertTrue(gaps[0] >= 0 && gaps[1] >= 0);
        }
        // The string lines run across the whole panel from the first open.
        assertEquals(panel.getWidth(), children(panel, CustomTuningCanvas.class).get(0).getWidth());

        children(panel, CustomTuneButton.class).get(0).performClick();
        Dialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.note_picker)).setValue(3);
        ((NumberPicker) dialog.findViewById(R.id.octave_picker)).setValue(5);
        tap(dialog, R.id.dialog_set_button_id);
        // String 0 prints last in the name, so the tuning now ends in C.
        assertEquals("E-A-D-G-B-C", InstrumentSettings.getInstance().getCurrentTuningName());
        assertEquals("C5", InstrumentSettings.getInstance().getStringTuning(0).getDisplayString(menu.getResources(), null));

        children(panel, CustomTuneButton.class).get(0).performLongClick();
        children(panel, CustomTuneButton.class).get(5).performLongClick();
        // After the two long clicks, the name has lost only its leading E, and five string buttons
        // remain.
        assertEquals("A-D-G-B-C", InstrumentSettings.getInstance().getCurrentTuningName());
        assertEquals(5, children(panel, CustomTuneButton.class).size());

        for (int i = 0; i < 8; i++) {
            children(panel, NewStringButton.class).get(0).performClick();
        }
        // Eight clicks from five would make thirteen. The count stops at twelve.
        assertEquals(12, InstrumentSettings.getInstance().getCurrentNumberOfStrings());

        // Opens the fret count dialog. The picker below sets 12 frets.
        menu.findViewById(R.id.fret_number_btn).performClick();
        dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.fret_setter)).setValue(12);
        tap(dialog, R.id.dialog_set_button_id);
        // The button label shows the new fret count.
        assertEquals("12", text(menu, R.id.fret_number_btn));

        back(fretboard, menu);
        // Twelve strings times thirteen tabs each, frets 0 to 12.
        assertEquals(12 * 13, tabs(fretboard.findViewById(R.id.browseViewFretboard)).size());
        // Rebuilt at fit-height, the whole board shows.
        View board = fretboard.findViewById(R.id.browseViewFretboard);
        View grid = (View) tabs(board).get(0).getParent();
        float[] gaps = gaps(fretboard.findViewById(R.id.horView), grid, board.getScaleY());
        assertTrue(gaps[0] >= 0 && gaps[1] >= 0);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void leftyModeMirrorsTheCustomPanelInItsOwnPlace() {
        // Set before the menu opens, so the menu is laid out in lefty mode.
        MyApplication.getInstance().setLefty(true);
        TuningMenuActivity menu = openTuningMenu();
        View panel = menu.findViewById(R.id.custom_tuning_panel);
        View instruments = menu.findViewById(R.id.instrument_panel);
        int[] list = new int[2];
        instruments.getLocationInWindow(list);
        // The instrument panel's right edge in window coordinates: left x plus width.
        int listRight = list[0] + instruments.getWidth();
        for (View button : children(panel, LinearLayout.class)) {
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Every button's left edge lies at or past that right edge.
            assertTrue(at[0] >= listRight);
        }
    }
}
