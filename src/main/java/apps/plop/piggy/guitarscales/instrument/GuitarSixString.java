/*
 * Sets up a six-string guitar. The constructor passes the display-name resource to the parent
 * class, then adds thirteen preset tunings to the inherited tuningList: standard, then the drop
 * and step-down tunings, then open and modal tunings. Each preset lists six notes from highest to
 * lowest and uses -1 as its id. Only standard has the first flag false and the locked flag true.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class GuitarSixString extends PreLoadedInstrument {
    GuitarSixString() {
        super(R.string.guitar_6_string_display_name);

        // Standard is E2, A2, D3, G3, B3, E4 from low to high. It is the one locked entry; every
        // preset after it has the first flag true and the locked flag false.
        tuningList.add(new PresetTuning(
                false,                              /*Predefined tuning? */
                R.string.Standard_Tuning,           /*Translated name*/
                -1,                                 /*Database Id*/
                true,                               /*Locked*/
                new OctavedNote(Note.E, Octave.Four),   /*Highest note*/
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G, Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.E, Octave.Two)     /*Lowest note*/
        ));

        // Drop D keeps the five upper strings of standard and lowers only the bottom string, from
        // E2 to D2, which is two semitones.
        tuningList.add(new PresetTuning(
                true,                               /*Predefined tuning? */
                R.string.Drop_D_Tuning,             /*Translated name*/
                -1,                                 /*Database Id*/
                false,                              /*Locked*/
                new OctavedNote(Note.E, Octave.Four),   /*Highest note*/
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G, Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Half step down puts every string one semitone under standard; for example, E4 becomes
        // D#4 and E2 becomes D#2.
        tuningList.add(new PresetTuning(
                true,
                R.string.Half_Step_Down_Tuning,
                -1,
                false,
                new OctavedNote(Note.D_SHARP, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A_SHARP, Octave.Three),
                new OctavedNote(Note.F_SHARP, Octave.Three),
                new OctavedNote(Note.C_SHARP, Octave.Three),
                new OctavedNote(Note.G_SHARP, Octave.Two),
                new OctavedNote(Note.D_SHARP, Octave.Two)     /*Lowest note*/
        ));

        // Whole step down puts every string two semitones under standard, so the strings become
        // D2, G2, C3, F3, A3, D4.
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
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Drop C takes the whole-step-down set and lowers only the bottom string by another two
        // semitones, from D2 to C2.
        tuningList.add(new PresetTuning(
                true,
                R.string.Drop_C_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.F,  Octave.Three),
                new OctavedNote(Note.C, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.C, Octave.Two)     /*Lowest note*/
        ));

        // Open C is C2, G2, C3, G3, C4, E4 from low to high. It uses only the notes C, E and G, so
        // the open strings sound a C major chord.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_C_Tuning,
                -1,
                false,
                new OctavedNote(Note.E, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.C, Octave.Four),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.C, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.C, Octave.Two)     /*Lowest note*/
        ));

        // Open D is D2, A2, D3, F#3, A3, D4. Its notes D, F# and A make a D major chord.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_D_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.F_SHARP,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Modal D matches open D except that G3 replaces F#3. The open strings then hold only D, G
        // and A, with no third.
        tuningList.add(new PresetTuning(
                true,
                R.string.Modal_D_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Open D minor matches open D except that F3 replaces F#3, which turns the chord D, F#, A
        // into D, F, A.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_D_Minor_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.F,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Open G is D2, G2, D3, G3, B3, D4. Its notes G, B and D make a G major chord.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_G_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Modal G matches open G except that C4 replaces B3 on the second-highest string.
        tuningList.add(new PresetTuning(
                true,
                R.string.Modal_G_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.C, Octave.Four),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Open G minor matches open G except that A#3, the same pitch as B flat, replaces B3. That
        // gives the notes G, B flat and D.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_G_Minor_Tuning,
                -1,
                false,
                new OctavedNote(Note.D, Octave.Four),    /*Highest note*/
                new OctavedNote(Note.A_SHARP, Octave.Three),
                new OctavedNote(Note.G,  Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.G, Octave.Two),
                new OctavedNote(Note.D, Octave.Two)     /*Lowest note*/
        ));

        // Open A lies two semitones above open G on every string: D2 becomes E2, G2 becomes A2, B3
        // becomes C#4, and so on. That gives E2, A2, E3, A3, C#4, E4.
        tuningList.add(new PresetTuning(
                true,
                R.string.Open_A_Tuning,
                -1,
                false,
                new OctavedNote(Note.E, Octave.Four),
                new OctavedNote(Note.C_SHARP, Octave.Four),
                new OctavedNote(Note.A,  Octave.Three),
                new OctavedNote(Note.E, Octave.Three),
                new OctavedNote(Note.A, Octave.Two),
                new OctavedNote(Note.E, Octave.Two)     /*Lowest note*/
        ));
    }
}
