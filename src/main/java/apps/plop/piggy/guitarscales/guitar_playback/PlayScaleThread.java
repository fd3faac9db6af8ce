package apps.plop.piggy.guitarscales.guitar_playback;

import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleConfig;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.scales.Scale;

/**
 * Class PlayScaleThread
 * <p>
 * A class for running a thread to play a scale, or until interrupted.
 * <p/>
 */
public class PlayScaleThread implements Runnable {

    /**
     * Must be set before run(), which dereferences it.
     */
    private ScaleConfig scaleConfig = null;
    private boolean playing = false;
    private volatile boolean interrupted = false;

    /**
     * Repeatedly calls the plucked string at various frequencies to run through the scale using GuitarString
     */
    @Override
    public void run() {
        playing = true;
        interrupted = false;

        Note rootNote = scaleConfig.getRootNote();
        Scale scale = scaleConfig.getScale();

        int numNotesInScale = scale.getNumNotesInScale();
        // Scales start in octave three, offset from the root.
        OctavedNote rootOctavedNote = new OctavedNote(rootNote, Octave.Three);

        // Run through the scale
        for (int i = 0; i < numNotesInScale && !interrupted; i++) {

            GuitarStringThread gs = GuitarString.getStringRunnable();

            OctavedNote thisOctavedNote = rootOctavedNote.shiftNoteUp(scale.getNoteOffsets(i));
            gs.setFrequency(thisOctavedNote.getFrequency());

            Thread thread = new Thread(gs);
            thread.setPriority(Thread.MAX_PRIORITY);
            // Notes are never stopped here, so each one rings out and overlaps the next.
            thread.start();

            try {
                // Notes are 300 ms apart. An interrupt is seen only between notes, so it can take
                // up to 300 ms. InterruptedException does not end the loop.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Play the root note again an octave up if not interrupted
        if(!interrupted) {
            GuitarStringThread gs2 = GuitarString.getStringRunnable();

            // Closes the scale with the root one octave up, in octave four.
            OctavedNote thisOctavedNote = new OctavedNote(rootNote, Octave.Four);
            gs2.setFrequency(thisOctavedNote.getFrequency());

            Thread thread2 = new Thread(gs2);
            thread2.setPriority(Thread.MAX_PRIORITY);
            thread2.start();
        }

        // Resets the flags so this pooled instance can run again.
        interrupted = false;
        playing = false;
    }

    /**
     * Interrupts the scale playback
     */
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Returns true if the a scale is currently being played back on the guitar.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Sets the ScaleConfig for this PlayScaleThread's use.
     * @param scaleConfig A ScaleConfig
     */
    public void setScaleConfig(ScaleConfig scaleConfig) {
        this.scaleConfig = scaleConfig;
    }
}
