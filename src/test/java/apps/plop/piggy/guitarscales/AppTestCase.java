package apps.plop.piggy.guitarscales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apps.plop.piggy.guitarscales.fretboard.FretTabView;
import appstore.StoreBilling;

/**
 * Runs each test on a fresh app under Robolectric, in landscape, and offers the taps a user makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class AppTestCase {

    /**
     * A store that pays, for the premium jobs; it lives among the tests alone.
     */
    protected static class PayingStore extends StoreBilling {
        private final boolean owned;

        public PayingStore(boolean owned) {
            this.owned = owned;
        }

        @Override
        public boolean isOwned(String productId) {
            return owned;
        }

        @Override
        public void purchase(Activity activity, String productId, PurchaseListener listener) {
            listener.onPurchaseFinished(true);
        }
    }

    @After
    public void unpaidStore() {
        StoreBilling.setInstance(new StoreBilling());
    }

    protected static void premium() {
        StoreBilling.setInstance(new PayingStore(true));
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the process again over the same preferences and database.
     */
    protected static void restart() {
        app().onCreate();
    }

    /**
     * Reads a private field of the playback engine: a static one when owner is a Class.
     */
    protected static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the screen that the given one just started for a result.
     */
    protected static <T extends Activity> T opened(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Presses back on a screen and hands its result to the screen that opened it.
     */
    protected static void back(Activity parent, Activity child) {
        child.onBackPressed();
        returned(parent, child);
    }

    protected static void returned(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        new Instrumentation().callActivityOnResume(parent);
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    protected static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fret tabs of a fretboard, string by string from fret 0.
     */
    protected static List<FretTabView> tabs(View view) {
        List<FretTabView> tabs = new ArrayList<>();
        if (view instanceof FretTabView) {
            tabs.add((FretTabView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs.addAll(tabs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tabs;
    }

    /**
     * The space on screen above and below a view drawn at the given vertical scale, within the
     * area: negative where the view is cut off.
     */
    protected static float[] gaps(View area, View view, float scale) {
        int[] areaAt = new int[2];
        int[] viewAt = new int[2];
        area.getLocationInWindow(areaAt);
        view.getLocationInWindow(viewAt);
        float top = viewAt[1] - areaAt[1];
        return new float[] {top, area.getHeight() - top - view.getHeight() * scale};
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    protected static void holdRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        idle();
    }
}
