/*
 * Builds a Tuning with an empty name and database id -1, keeping a string resource id instead.
 * getDisplayName(Resources) resolves that id, while the inherited no-argument getDisplayName still
 * returns the empty name.
 */
package apps.plop.piggy.guitarscales.tuning;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.notes.OctavedNote;

public class PresetTuning extends Tuning {

    private final int displayNameId;

    public PresetTuning(boolean premiumRequiredIn, int displayName, int instrumentId, boolean favorite, OctavedNote... notesIn) {
        super(premiumRequiredIn, "", instrumentId, -1, favorite, notesIn);

        this.displayNameId = displayName;

    }

    public String getDisplayName(Resources r) {
        return r.getText(displayNameId).toString();
    }

}
