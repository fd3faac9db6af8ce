/*
 * Sets up a four-string banjo. The constructor passes the display-name string resource to the
 * parent class, then adds one standard tuning to the inherited tuningList.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class BanjoFourString extends PreLoadedInstrument {

    BanjoFourString() {
        super(R.string.banjo_4_string_display_name);

        // This is the only preset here: the first flag is false, the id is -1 and the locked flag
        // is true. The notes descend E4, A3, D3, G2 from first to last.
        tuningList.add(new PresetTuning(
                false,                              /*Predefined tuning*/
                R.string.Standard_Tuning,           /*Translated tuning name*/
                -1,                                 /*Database Id*/
                true,                               /*Locked*/
                new OctavedNote(Note.E, Octave.Four),   /*Highest note*/
                new OctavedNote(Note.A, Octave.Three),
                new OctavedNote(Note.D, Octave.Three),
                new OctavedNote(Note.G, Octave.Two)     /*Lowest note*/
        ));
    }
}
