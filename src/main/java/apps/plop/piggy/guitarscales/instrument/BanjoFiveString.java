/*
 * Sets up a five-string banjo. The constructor passes the display-name string resource to the
 * parent class, then adds a single standard tuning to the inherited tuningList.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class BanjoFiveString extends PreLoadedInstrument {

    BanjoFiveString() {
        super(R.string.banjo_5_string_display_name);

        // This is the only preset here: the first flag is false, the id is -1 and the locked flag
        // is true. Its notes go D4, B3, G3, C3, G4, and the last G4 is higher than the first D4,
        // so this list is not ordered from highest to lowest.
        tuningList.add(new PresetTuning(
                false,                              /*Predefined tuning*/
                R.string.Standard_Tuning,           /*Translated tuning name*/
                -1,                                 /*Database Id*/
                true,                               /*Locked*/
                new OctavedNote(Note.D, Octave.Four),
                new OctavedNote(Note.B, Octave.Three),
                new OctavedNote(Note.G, Octave.Three),
                new OctavedNote(Note.C, Octave.Three),
                new OctavedNote(Note.G, Octave.Four)
        ));
    }
}
