package apps.plop.piggy.guitarscales;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apps.plop.piggy.guitarscales.fretboard.playable.PlayableFretboardActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartTest {
    @Test
    public void launcherShowsDefaultScaleAndTuning() {
        PlayableFretboardActivity activity = Robolectric.setupActivity(PlayableFretboardActivity.class);
        assertEquals("C Major", ((TextView) activity.findViewById(R.id.open_scale_menu_btn_id)).getText().toString());
        assertEquals("E-A-D-G-B-E", ((TextView) activity.findViewById(R.id.open_tuning_menu_btn_id)).getText().toString());
    }
}
