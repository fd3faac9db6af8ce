package apps.plop.piggy.guitarscales.guitar_playback;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Class GuitarString
 * <p>
 *     A static class used to initialize GuitarStringThreads and manage their
 *     pool for getting a fresh thread to pluck.
 * </p>
 */
public class GuitarString {
    // Static pools
    private static GuitarStringThread[] guitarStringPool;
    /**
     * Indexed by string number, so stringNumber must be in 0..13.
     */
    private static final Thread threadArray[] = new Thread[14]; // static maxStrings

    // Mapping
    private static final Map<Integer, GuitarStringThread> currentlyPlayingString = new HashMap<>();

    // Iterator
    private static int iterator = 0;

    /**
     * Initializes the static pools of Runnables
     */
    public static void init(Context context) {
        // Tries up to 12 tracks and stops at the first that fails, so the pool holds only working
        // tracks with no gaps. count may end up 0.
        GuitarStringThread [] tempGuitarStringPool = new GuitarStringThread [12];
        int count = 0;
        for (int i = 0; i < tempGuitarStringPool.length; i++ ) {
            GuitarStringThread gs = new GuitarStringThread();

            if (!gs.initialized())
                break;

            tempGuitarStringPool[i] = gs;
            count++;
        }

        guitarStringPool = new GuitarStringThread[count];

        System.arraycopy(tempGuitarStringPool, 0, guitarStringPool, 0, guitarStringPool.length);

        // Six or fewer working tracks is treated as too few for normal playing.
        if(count <= 6) {
            Toast.makeText(context, "There was an issue allocating audio resources. Please close any background apps not being used and restart VGS.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Selects an available GuitarStringThread to use as the plucked note for the requested string.
     * Stops the last thread played on the string.
     * @param stringNumber The string you would like to pluck
     * @param freq The frequency of the note you would like to pluck
     */
    public static void PluckString(int stringNumber, double freq) {
        if (!hasTracks())
            return;

        GuitarStringThread gs = getStringRunnable();
        gs.stop(); // stop until plucked
        gs.setFrequency(freq);

        threadArray[stringNumber] = new Thread(gs);
        threadArray[stringNumber].setPriority(Thread.MAX_PRIORITY);
        threadArray[stringNumber].start();

        // The pool entry being reused may still be mapped to another string. Unmapping it stops a
        // later pluck on that string from cutting this new note.
        currentlyPlayingString.values().remove(guitarStringPool[iterator]); // if exists, instantly remove reference

        // Stopping makes the previous note on this string fade quickly rather than cut off.
        if (currentlyPlayingString.get(stringNumber) != null) { // If this note has an existing thread
            currentlyPlayingString.get(stringNumber).stop(); // stop, the thread will kill itself.
        }

        currentlyPlayingString.put(stringNumber, gs); // save a reference to this newly created gs
    }

    /**
     * Tells whether init made at least one working track to play on.
     */
    static boolean hasTracks() {
        return guitarStringPool.length > 0;
    }

    /**
     * Gets the Runnable whose time it is to be used, sequentially
     */
    public static GuitarStringThread getStringRunnable () {
        // Round robin that starts returning at index 1. With 12 entries, the 13th pluck reuses the
        // first runnable even if it is still sounding.
        iterator++;
        if(iterator >= guitarStringPool.length)
            iterator = 0;

        return guitarStringPool[iterator];
    }
}
