/*
 * Defines the mandolin preset that InstrumentDatabase writes into the store when regenerating: its
 * display-name string resource and a single standard tuning whose four notes run E5, A4, D4, G3.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class Mandolin extends PreLoadedInstrument
{
    Mandolin()
    {
        super(R.string.mandolin_display_name);
        tuningList.add(new PresetTuning(false, R.string.Standard_Tuning, -1, true, new OctavedNote(Note.E, Octave.Five),
                new OctavedNote(Note.A, Octave.Four), new OctavedNote(Note.D, Octave.Four), new OctavedNote(Note.G, Octave.Three)));
    }
}
