package apps.plop.piggy.guitarscales.guitar_playback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.utilities.RingBuffer;

/**
 * Main engine class for running Karplus-Strong.
 */
class GuitarStringThread implements Runnable{

    // Constants
    private static final int duration = 1; // seconds
    /**
     * These static values read MyApplication, so this class must not load before the application
     * instance exists.
     */
    private static final int sampleRate =  MyApplication.getInstance().getSampleRate();
    private static final int audioBufferRenderSize =  MyApplication.getInstance().getBufferSize();
    private static final int totalSampleRate = duration * sampleRate;
    /**
     * Number of render buffers in one note. For example, 44100 Hz with 256-sample buffers gives
     * 172 buffers, about one second.
     */
    private static final int bufferIterator = totalSampleRate / audioBufferRenderSize;
    private static final int minBufferLength = AudioTrack.getMinBufferSize(sampleRate,
            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

    // AudioTrack variables
    private final short[] audioBuffer = new short[audioBufferRenderSize];
    /**
     * Each runnable owns its own streaming AudioTrack. Creation can fail, which initialized()
     * reports.
     */
    private AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferLength,
            AudioTrack.MODE_STREAM);
    private int ringBufferSize = 0;

    // Decay factor
    private final float fastDecayFactor = 0.80f;
    private final float slowDecayFactor = 0.95f;

    // Maximum amplitude of a pluck
    private final short maxValue = 10000;

    // Karplus-Strong Variables
    private double frequency = 0;
    private RingBuffer ringBuffer;
    private volatile boolean interrupted = true;

    /**
     * Runs the engine based on the current frequency. A pool entry reused while it still sounds
     * waits here until its earlier note has faded.
     */
    @Override
    public synchronized void run (){
        // The ring buffer holds one period of the pitch. For example, 44100 / 110 Hz gives 400
        // samples. frequency must be above zero.
        ringBufferSize = (int) Math.floor(sampleRate / frequency);
        ringBuffer = new RingBuffer(ringBufferSize);
        pluck();

        // Resets the reused track so leftover audio from the previous note is not played.
        audioTrack.flush();
        audioTrack.stop();
        audioTrack.play();

        // Sustain lasts at most bufferIterator buffers or until stop(). A stop() that arrives
        // before this line is overwritten.
        interrupted = false;

        // Make sound while interrupted is false
        for (int i = 0; i < bufferIterator && !interrupted; i++) {
            for (int sample = 0; sample < audioBufferRenderSize; sample++) {
                tic();
                audioBuffer[sample] = sample();
            }
            // The blocking write paces the loop at playback speed.
            audioTrack.write(audioBuffer, 0, audioBuffer.length); // blocking
        }

        // start fading
        for (int i = 0; i < bufferIterator && audioBuffer[0] >= 1; i++) {
            for (int sample = 0; sample < audioBufferRenderSize; sample++) {
                // The fade continues while the first sample of the last buffer is at least 1. It
                // decays fast (0.80) after stop() and slow (0.95) when the sustain ran its full
                // length.
                decayTic(interrupted);
                audioBuffer[sample] = sample();
            }
            audioTrack.write(audioBuffer, 0, audioBuffer.length); // blocking
        }

        // Turn off
        interrupted = true;
        audioTrack.flush();
        audioTrack.stop();
    }

    /**
     * Sets the frequency of the note being rendered
     * @param frequencyIn the frequency of the note
     */
    public void setFrequency(double frequencyIn){
        frequency = frequencyIn;
    }

    /**
     * "Plucks" the string, filling up the ringbuffer
     */
    private void pluck(){
        for (int i = 0; i < ringBufferSize; ++i) {
            // Fills the buffer with random noise from 0 to just under maxValue.
            ringBuffer.enqueue((short) (maxValue * Math.random()));
        }
    }

    /**
     * Increments through the buffer. Averages the samples at the two neighboring indices.
     */
    private void tic(){
        // Karplus-Strong step: averaging neighbouring samples low-pass filters the noise. Integer
        // truncation slowly drains energy.
        ringBuffer.enqueue((short) ((ringBuffer.dequeue() + ringBuffer.peek()) / 2));
    }

    /**
     * Increments through the buffer and decays the signal.
     */
    private void decayTic(boolean fast){
        // For example, samples 8000 and 6000 average to 7000; the fast factor gives 5600 and the
        // slow factor gives 6650.
        if(fast)
            ringBuffer.enqueue( (short) ((ringBuffer.dequeue() + ringBuffer.peek()) / 2f * fastDecayFactor) );
        else
            ringBuffer.enqueue( (short) ((ringBuffer.dequeue() + ringBuffer.peek()) / 2f * slowDecayFactor) );
    }

    /**
     * Peeks at the front of the RingBuffer.
     */
    private short sample(){
        return ringBuffer.peek();
    }

    /**
     * Stops the note from being rendered more.
     */
    public void stop(){
        interrupted = true;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * Checks the initialization state of the AudioTrack
     * @return a boolean on the state of the AudioTrack
     */
    public boolean initialized() {
        return audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED;
    }
}
