/*
 * Base for the built-in instruments: it keeps a string resource id for the name and a list of
 * preset tunings that subclasses fill in their constructors.
 */
package apps.plop.piggy.guitarscales.instrument;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.tuning.PresetTuning;

import java.util.ArrayList;

class PreLoadedInstrument
{
    private final int instrumentName;
    protected final ArrayList<PresetTuning> tuningList = new ArrayList<PresetTuning>();

    public PreLoadedInstrument(int instrumentNameIn)
    { instrumentName = instrumentNameIn; }

    public ArrayList<PresetTuning> getTuningList()
    { return tuningList; }

    /**
     * The name is resolved from the given Resources on each call, and this resolved text is what
     * the database stores and matches.
     */
    public String getInstrumentName(Resources resources)
    { return resources.getString(instrumentName); }
}
