/*
 * Converts a half-step position and an octave into a pitch in hertz, measured against A in octave
 * Four at 440 Hz and using 1.059463 (about the twelfth root of two) as the ratio per half step.
 */
package apps.plop.piggy.guitarscales.utilities;

import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;

public final class Frequency {
    private final static int baseFrequency = 440;

    private final static Note baseNote = Note.A;
    private final static Octave baseOctave = Octave.Four;

    private Frequency() {
    }

    public static double calculateFrequency(int halfStep, Octave octave) {
        // Both offsets subtract 1 from the half step, so this cancels in the difference. A in
        // octave Four gives a difference of zero and returns exactly 440; one half step higher
        // gives 440 × 1.059463 ≈ 466.16.
        int baseOffset = baseOctave.getValue()*Note.numHalfStepsInOctave + (baseNote.getHalfStepOffset()-1);
        int noteOffset = octave.getValue()*Note.numHalfStepsInOctave + (halfStep-1);

        return baseFrequency * Math.pow(1.059463, noteOffset-baseOffset);
    }
}
