/*
 * Sets up a five-string bass. The constructor passes the display-name resource to the parent
 * class, then adds five preset tunings to the inherited tuningList, standard first. Each preset
 * lists its notes from highest to lowest and uses -1 as its id.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class BassFiveString extends PreLoadedInstrument {

    BassFiveString() {
        super(R.string.bass_5_string_display_name);

        // Standard is the one entry with the first flag false and the locked flag true; the four
        // after it flip both flags. From low to high its notes are B0, E1, A1, D2, G2.
        tuningList.add(new PresetTuning(
                false,                              /*Predefined tuning? */
                R.string.Standard_Tuning,      /* Translated name*/
                -1,                                 /*Database Id */
                true,                               /*Locked */
                new OctavedNote(Note.G, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A,  Octave.One),
                new OctavedNote(Note.E, Octave.One),
                new OctavedNote(Note.B, Octave.Zero)    /*Lowest note*/
        ));

        // Drop A keeps the four upper strings of standard and lowers only the bottom string, from
        // B0 to A0, which is two semitones.
        tuningList.add(new PresetTuning(
                true,
                R.string.Drop_A_Tuning,
                -1,
                false,
                new OctavedNote(Note.G, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A,  Octave.One),
                new OctavedNote(Note.E, Octave.One),
                new OctavedNote(Note.A, Octave.Zero)    /*Lowest note*/
        ));

        // Half step down puts each of the four upper strings one semitone under standard, so G2
        // becomes F#2 and E1 becomes D#1; the bottom string is A0.
        tuningList.add(new PresetTuning(
                true,
                R.string.Half_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.F_SHARP, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.C_SHARP, Octave.Two),
                new OctavedNote(Note.G_SHARP, Octave.One),
                new OctavedNote(Note.D_SHARP, Octave.One),
                new OctavedNote(Note.A, Octave.Zero)    /*Lowest note*/
        ));

        // Whole step down puts the four upper strings two semitones under standard, so G2 becomes
        // F2 and E1 becomes D1; the bottom string is G#0.
        tuningList.add(new PresetTuning(
                true,
                R.string.Whole_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.F, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.C, Octave.Two),
                new OctavedNote(Note.G,  Octave.One),
                new OctavedNote(Note.D, Octave.One),
                new OctavedNote(Note.G_SHARP, Octave.Zero)    /*Lowest note*/
        ));

        // Drop F sharp reuses the whole-step-down upper strings F2, C2, G1 and D1, and changes
        // only the bottom string, to F#0.
        tuningList.add(new PresetTuning(
                true,
                R.string.Drop_F_Sharp_Tuning,
                -1,
                false,
                new OctavedNote(Note.F, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.C, Octave.Two),
                new OctavedNote(Note.G,  Octave.One),
                new OctavedNote(Note.D, Octave.One),
                new OctavedNote(Note.F_SHARP, Octave.Zero)    /*Lowest note*/
        ));
    }
}
