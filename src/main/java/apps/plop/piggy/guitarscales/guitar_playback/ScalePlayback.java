package apps.plop.piggy.guitarscales.guitar_playback;

import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleConfig;

/**
 * Class ScalePlayback
 * <p>
 * A static class for starting the playback of a scale on the guitar.
 */
public class ScalePlayback {

    /**
     * 23 instances reused round robin, so a 24th playScale call reuses the first one.
     */
    private static final PlayScaleThread[] scalePlaybackPool = {
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(), // 3
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(), // 7
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(), // 11
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(), // 15
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread(), // 19
            new PlayScaleThread(),
            new PlayScaleThread(),
            new PlayScaleThread()
    };

    private static int iterator = 0;

    /**
     * Gets the up-next PlayScaleThread object in the pool.
     *
     * @return The up-next PlayScaleThread object in the pool.
     */
    public static PlayScaleThread getScalePlaybackRunnable() {
        iterator++;
        if (iterator >= scalePlaybackPool.length)
            iterator = 0;

        // iterator stays on the entry returned last. stopCurrentScalePlayback relies on this to
        // reach the playback started most recently.
        return scalePlaybackPool[iterator];
    }

    /**
     * Stops the current scale playback
     */
    public static void stopCurrentScalePlayback() {
        // Interrupt the current playback so it plays no further notes
        scalePlaybackPool[iterator].interrupt();
    }

    /**
     * Gets a PlayScaleThread and starts playing the incoming scale.
     */
    public static void playScale(ScaleConfig scaleConfig) {
        if (!GuitarString.hasTracks())
            return;

        // Stop the current scale playback
        stopCurrentScalePlayback();

        // Get a fresh PlayScaleThread
        PlayScaleThread sp = getScalePlaybackRunnable();

        // Interrupt this playback in case it is still running and set the incoming scale config
        sp.interrupt();
        // The interrupt above reaches only an older run still in progress on this instance. The
        // new thread's run() clears the flag when it starts.
        sp.setScaleConfig(scaleConfig);

        // Play the incoming scale
        Thread thread = new Thread(sp);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}
