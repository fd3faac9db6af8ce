/*
 * Sets up an eight-string guitar. The constructor passes the display-name resource to the parent
 * class, then adds five preset tunings to the inherited tuningList. Each preset lists eight notes
 * from highest to lowest and uses -1 as its id. Only the first one, standard, has the first flag
 * false and the locked flag true.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class GuitarEightString extends PreLoadedInstrument {
    GuitarEightString() {
        super(R.string.guitar_8_string_display_name);

        // Standard is the six-string E2 to E4 set with B1 and F#1 added below it. From low to high
        // that gives F#1, B1, E2, A2, D3, G3, B3, E4.
        tuningList.add(new PresetTuning(
                false,                              /*Predefined tuning? */
                R.string.Standard_Tuning,      /* Translated name*/
                -1,                                 /*Database Id */
                true,                               /*Locked */
                new OctavedNote(Note.E, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.E, Octave.Two),
                new OctavedNote(Note.B, Octave.One),
                new OctavedNote(Note.F_SHARP, Octave.One)    /*Lowest note*/
        ));

        // Drop E keeps the seven upper strings of standard and lowers only the bottom one, from
        // F#1 to E1. That is two semitones, and it puts the bottom string an octave under the E2
        // string above.
        tuningList.add(new PresetTuning(
                true,                              /*Predefined tuning? */
                R.string.Drop_E_Tuning ,      /* Translated name*/
                -1,                                 /*Database Id */
                false,                               /*Locked */
                new OctavedNote(Note.E, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.E, Octave.Two),
                new OctavedNote(Note.B, Octave.One),
                new OctavedNote(Note.E, Octave.One)    /*Lowest note*/
        ));

        // Half step down puts all eight strings one semitone under standard. The top E4 becomes
        // D#4, and the bottom F#1 becomes F1.
        tuningList.add(new PresetTuning(
                true,                              /*Predefined tuning? */
                R.string.Half_Step_Down_Tuning ,      /* Translated name*/
                -1,                                 /*Database Id */
                false,                               /*Locked */
                new OctavedNote(Note.D_SHARP, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A_SHARP, Octave.Three),
                new OctavedNote(Note.F_SHARP, Octave.Three),
                new OctavedNote(Note.C_SHARP, Octave.Three),
                new OctavedNote(Note.G_SHARP, Octave.Two),
                new OctavedNote(Note.D_SHARP, Octave.Two),
                new OctavedNote(Note.A_SHARP, Octave.One),
                new OctavedNote(Note.F, Octave.One)    /*Lowest note*/
        ));

        // Whole step down puts all eight strings two semitones under standard. The top E4 becomes
        // D4, and the bottom F#1 becomes E1.
        tuningList.add(new PresetTuning(
                true,
                R.string.Whole_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.F,  Octave.Three),
                new OctavedNote(Note.C, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A, Octave.One),
                new OctavedNote(Note.E, Octave.One)    /*Lowest note*/
        ));

        // Drop D starts from the whole-step-down set and lowers the bottom string by another two
        // semitones, from E1 to D1. That puts it an octave under the D2 string; the seven upper
        // strings match the entry before this one.
        tuningList.add(new PresetTuning(
                true,                              /*Predefined tuning? */
                R.string.Drop_D_Tuning ,      /* Translated name*/
                -1,                                 /*Database Id */
                false,                               /*Locked */
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.F,  Octave.Three),
                new OctavedNote(Note.C, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.D, Octave.Two),
                new OctavedNote(Note.A, Octave.One),
                new OctavedNote(Note.D, Octave.One)    /*Lowest note*/
        ));
    }
}
