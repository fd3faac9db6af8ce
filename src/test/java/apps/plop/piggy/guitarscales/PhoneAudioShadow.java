package apps.plop.piggy.guitarscales;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Host configuration: Robolectric's AudioManager answers null for the output properties that
 * MyApplication.onCreate parses, so this reports a phone's values instead.
 */
@Implements(AudioManager.class)
public class PhoneAudioShadow extends ShadowAudioManager {
    @Implementation
    protected String getProperty(String key) {
        if (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key)) {
            return "44100";
        }
        return AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key) ? "256" : null;
    }
}
