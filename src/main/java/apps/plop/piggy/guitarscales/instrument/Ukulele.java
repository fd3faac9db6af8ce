/*
 * Defines the ukulele preset that InstrumentDatabase writes into the store when regenerating: its
 * display-name string resource and a single standard tuning of four notes, A4, E4, C4, G4, all in
 * octave four.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.tuning.PresetTuning;

class Ukulele extends PreLoadedInstrument
{
    Ukulele()
    {
        super(R.string.ukulele_display_name);
        tuningList.add(new PresetTuning(false, R.string.Standard_Tuning, -1, true, new OctavedNote(Note.A, Octave.Four),
                new OctavedNote(Note.E, Octave.Four), new OctavedNote(Note.C, Octave.Four), new OctavedNote(Note.G, Octave.Four)));
    }
}
