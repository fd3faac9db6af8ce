/*
 * Sets up a four-string bass. The constructor passes the display-name resource to the parent
 * class, then adds five preset tunings to the inherited tuningList. Each preset is listed highest
 * note first and uses -1 as its id.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class BassFourString extends PreLoadedInstrument {

    BassFourString() {
        super(R.string.bass_4_string_display_name);

        // Standard is E1, A1, D2, G2 from low to high. It is the only entry with the first flag
        // false and the locked flag true.
        tuningList.add(new PresetTuning(
                false,
                R.string.Standard_Tuning,
                -1,
                true,
                new OctavedNote(Note.G, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A,  Octave.One),
                new OctavedNote(Note.E, Octave.One)    /*Lowest note*/
        ));

        // Drop D keeps G2, D2 and A1, and lowers only the bottom string, from E1 to D1.
        tuningList.add(new PresetTuning(
                true,
                R.string.Drop_D_Tuning,
                -1,
                false,
                new OctavedNote(Note.G, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A,  Octave.One),
                new OctavedNote(Note.D, Octave.One)    /*Lowest note*/
        ));

        // Half step down puts every string one semitone under standard; for example, E1 becomes
        // D#1.
        tuningList.add(new PresetTuning(
                true,
                R.string.Half_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.F_SHARP, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.C_SHARP, Octave.Two),
                new OctavedNote(Note.G_SHARP, Octave.One),
                new OctavedNote(Note.D_SHARP, Octave.One)    /*Lowest note*/
        ));

        // Whole step down puts every string two semitones under standard; for example, G2 becomes
        // F2.
        tuningList.add(new PresetTuning(
                true,
                R.string.Whole_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.F, Octave.Two),    /*Highest note*/
                new OctavedNote(Note.C, Octave.Two),
                new OctavedNote(Note.G, Octave.One),
                new OctavedNote(Note.D, Octave.One)    /*Lowest note*/
        ));


        // Drop C takes the whole-step-down set and lowers its bottom string by a further two
        // semitones, from D1 to C1.
        tuningList.add(new PresetTuning(
                true,
                R.string.Drop_C_Tuning,
                -1,
                false,
                new OctavedNote(Note.F, Octave.Two),     /*Highest note*/
                new OctavedNote(Note.C, Octave.Two),
                new OctavedNote(Note.G, Octave.One),
                new OctavedNote(Note.C, Octave.One)      /*Lowest note*/
        ));
    }
}
