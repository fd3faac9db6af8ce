/*
 * Builds the fixed catalogue of musical scales as Scale objects, each named with text looked up
 * through the Resources passed in, and serves them by list position or by that display name. The
 * constructor fills an ordered list, mirrors it into a name-keyed map, marks stored favorites
 * through DBHelper, and then applies the chromatic-scale setting from MyApplication. The list and
 * the map are shared state that must stay in step: updateShowChromaticScales is the only method
 * that changes them after construction, adding or removing the one chromatic Scale from both.
 */
package apps.plop.piggy.guitarscales.scales;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.tuning_database.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScaleDatabase {
    /**
     * Each constant carries only a string resource id, so the text is looked up at call time and
     * follows the language of the Resources passed to getDisplayString.
     */
    public enum ScaleName {
        MAJOR_SCALE(R.string.Major),
        NATURAL_MINOR_SCALE(R.string.Natural_Minor),
        IONIAN_SCALE(R.string.Ionian),
        DORIAN_SCALE(R.string.Dorian),
        PHRYGIAN_SCALE(R.string.Phrygian),
        LYDIAN_SCALE(R.string.Lydian),
        LYDIAN_SCALE_AUGMENTED(R.string.Lydian_Augmented),
        LYDIAN_SCALE_MINOR(R.string.Lydian_Minor),
        LYDIAN_SCALE_DIMINISHED(R.string.Lydian_Diminished),
        MIXOLYDIAN_SCALE(R.string.Mixolydian),
        AEOLIAN_SCALE(R.string.Aeolian),
        LOCRIAN_SCALE(R.string.Locrian),
        HARMONIC_MAJOR_SCALE(R.string.Harmonic_Major),
        MELODIC_MINOR_ASC_SCALE(R.string.Melodic_Minor_Asc),
        MELODIC_MINOR_DES_SCALE(R.string.Melodic_Minor_Des),
        HARMONIC_MINOR_SCALE(R.string.Harmonic_Minor),
        ALTERED_DOMINANT_SCALE(R.string.Altered_Dominant),
        SUPER_LOCRIAN_SCALE(R.string.Super_Locrian),
        DIMINISHED_WHOLE_TONE_SCALE(R.string.Diminished_Whole_Tone),
        ALTERED_SCALE(R.string.Altered_Scale),
        BLUES_PENTATONIC_SCALE(R.string.Blues_Pentatonic),
        MAJOR_BLUE_SCALE(R.string.Major_Blues),
        MAJOR_PENTATONIC_SCALE(R.string.Major_Pentatonic),
        SUSPENDED_PENTATONIC_SCALE(R.string.Suspended_Pentatonic),
        DORIAN_PENTATONIC_SCALE(R.string.Dorian_Pentatonic),
        PHRYGIAN_PENTATONIC_SCALE(R.string.Phrygian_Pentatonic),
        MIXOLYDIAN_PENTATONIC_SCALE(R.string.Mixolydian_Pentatonic),
        AEOLIAN_PENTATONIC_SCALE(R.string.Aeolian_Pentatonic),
        MINOR_PENTATONIC_SCALE(R.string.Minor_Pentatonic),
        MAJOR_BEBOP_SCALE(R.string.Major_Bebop),
        MINOR_BEBOP_SCALE(R.string.Minor_Bebop),
        DOMINANT_BEBOP_SCALE(R.string.Dominant_Bebop),
        DORIAN_BEBOP_SCALE(R.string.Dorian_Bebop),
        HALF_DIMINISHED_BEBOP_SCALE(R.string.Half_Diminished_Bebop),
        WHOLE_TONE_SCALE(R.string.Whole_Tone),
        WHOLE_HALF_SCALE(R.string.Whole_Half_Tone),
        HALF_WHOLE_SCALE(R.string.Half_Whole_Tone),
        DIMINISHED_SCALE(R.string.Diminished),
        DOMINANT_DIMINISHED_SCALE(R.string.Dominant_Diminished),
        SYMMETRICAL_SCALE(R.string.Symmetrical_Diminished),
        SPANISH_MODE_SCALE(R.string.Spanish_Mode),
        CHROMATIC_SCALE(R.string.Chromatic),
        CHROMATIC_HARMONIC_SCALE(R.string.Chromatic_Harmonic),
        ACOUSTIC_SCALE(R.string.Acoustic_Scale),
        BARTOK_SCALE(R.string.Bartok),

        ALGERIAN_SCALE(R.string.Algerian),
        ARABIC_SCALE(R.string.Arabic),
        BYZANTINE_SCALE(R.string.Byzantine),
        CHINESE_SCALE(R.string.Chinese),
        EGYPTIAN_SCALE(R.string.Egyptian),
        EIGHT_TONE_SPANISH_SCALE(R.string.Eight_Tone_Spanish),
        ENIGMATIC_SCALE(R.string.Enigmatic),
        GEEZ_SCALE(R.string.Geez),
        HINDU_SCALE(R.string.Hindu),
        HIRAJOSHI_SCALE(R.string.Hirajoshi),
        HUNGARIAN_SCALE(R.string.Hungarian),
        JAPANESE_SCALE(R.string.Japanese),
        ROMAN_MINOR_SCALE(R.string.Romanian_Minor),
        ROMAN_MAJOR_SCALE(R.string.Romanian_Major),
        SPANISH_GYPSY_SCALE(R.string.Spanish_Gypsy),
        MAQAM_SCALE(R.string.Maqam);

        /**
         * Holds a resource id, not the text itself.
         */
        private final int displayString;

        ScaleName(int displayStringIn) {
            displayString = displayStringIn;
        }

        /**
         * @param r the resource for your language.
         * @return the String text of this name.
         */
        public String getDisplayString(Resources r) {
            // getText returns a CharSequence, and toString keeps only its plain characters; an id
            // with no matching resource makes Resources throw NotFoundException.
            return r.getText(displayString).toString();
        }
    }

    /**
     * Order matters: it fixes the indexes used by getScale(int) and getTotalNumScales, and entry 0
     * is the fallback for unknown names.
     */
    private final List<Scale> scaleArray = new ArrayList<>();
    /**
     * Keyed by the display string in the language of the Resources given to the constructor, so
     * the keys differ from one language to another.
     */
    private final HashMap<String, Scale> scaleNameMap = new HashMap<>();
    /**
     * Kept as a field so updateShowChromaticScales can find, remove and re-add this exact object
     * by reference.
     */
    private Scale chromaticScale = null;

    /**
     * Steps run in a required order: build the list, copy it into the map, apply favorites through
     * that map, then hide or show the chromatic scale. Favorites must come after the map is
     * filled, because the lookup depends on it.
     */
    public ScaleDatabase(Resources resources, DBHelper sqlDatabase) {
        // Added first, so the Major scale sits at index 0 and is what getScale(String) returns for
        // an unknown name.
        scaleArray.add(new Scale(false, ScaleName.MAJOR_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G_SHARP));
        scaleArray.add(new Scale(false, ScaleName.NATURAL_MINOR_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.D, Note.E, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.IONIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G_SHARP));
        scaleArray.add(new Scale(false, ScaleName.DORIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.D, Note.E, Note.F_SHARP, Note.G));
        scaleArray.add(new Scale(false, ScaleName.PHRYGIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B_FLAT, Note.C, Note.D, Note.E, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.LYDIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D_SHARP, Note.E, Note.F_SHARP, Note.G_SHARP));
        // From here several scales are spelled from C rather than A; the Scale constructor
        // receives the notes exactly in the order they are listed.
        scaleArray.add(new Scale(false, ScaleName.LYDIAN_SCALE_AUGMENTED.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F_SHARP, Note.G_SHARP, Note.A, Note.B));
        scaleArray.add(new Scale(false, ScaleName.LYDIAN_SCALE_MINOR.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F_SHARP, Note.G, Note.G_SHARP, Note.A_SHARP));
        scaleArray.add(new Scale(false, ScaleName.LYDIAN_SCALE_DIMINISHED.getDisplayString(resources),
                Note.C, Note.D, Note.D_SHARP, Note.F_SHARP, Note.G, Note.A, Note.B));
        scaleArray.add(new Scale(false, ScaleName.MIXOLYDIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G));
        scaleArray.add(new Scale(false, ScaleName.AEOLIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.D, Note.E, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.LOCRIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B_FLAT, Note.C, Note.D, Note.E_FLAT, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.HARMONIC_MAJOR_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F, Note.G, Note.A_FLAT, Note.B));
        scaleArray.add(new Scale(false, ScaleName.MELODIC_MINOR_ASC_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.D_SHARP, Note.F, Note.G, Note.A, Note.B));
        scaleArray.add(new Scale(false, ScaleName.MELODIC_MINOR_DES_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.D_SHARP, Note.F, Note.G, Note.G_SHARP, Note.A_SHARP));
        scaleArray.add(new Scale(false, ScaleName.HARMONIC_MINOR_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.D, Note.E, Note.F, Note.G_SHARP));
        scaleArray.add(new Scale(false, ScaleName.SUPER_LOCRIAN_SCALE.getDisplayString(resources),
                Note.A, Note.B_FLAT, Note.C, Note.D_FLAT, Note.E_FLAT, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.DIMINISHED_WHOLE_TONE_SCALE.getDisplayString(resources),
                Note.A, Note.B_FLAT, Note.B_SHARP, Note.C_SHARP, Note.D_SHARP, Note.E_SHARP, Note.G));
        scaleArray.add(new Scale(false, ScaleName.ALTERED_SCALE.getDisplayString(resources),
                Note.A, Note.B_FLAT, Note.C, Note.D_FLAT, Note.E_FLAT, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.BLUES_PENTATONIC_SCALE.getDisplayString(resources),
                Note.E, Note.G, Note.A, Note.A_SHARP, Note.B, Note.D));
        scaleArray.add(new Scale(false, ScaleName.MAJOR_BLUE_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.E, Note.G, Note.A));
        scaleArray.add(new Scale(false, ScaleName.MAJOR_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.E, Note.F_SHARP));
        scaleArray.add(new Scale(false, ScaleName.SUSPENDED_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.D, Note.E, Note.G));
        scaleArray.add(new Scale(false, ScaleName.DORIAN_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.D, Note.E, Note.G));
        scaleArray.add(new Scale(false, ScaleName.PHRYGIAN_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.C, Note.D, Note.F, Note.G));
        scaleArray.add(new Scale(false, ScaleName.MIXOLYDIAN_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.D, Note.E, Note.F_SHARP));
        scaleArray.add(new Scale(false, ScaleName.AEOLIAN_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.C, Note.D, Note.E, Note.G));
        scaleArray.add(new Scale(false, ScaleName.MINOR_PENTATONIC_SCALE.getDisplayString(resources),
                Note.A, Note.C, Note.D, Note.E, Note.G));
        // Bebop entries pass eight notes, against seven for the modes above and five for the
        // pentatonics, so Scale is given varying note counts.
        scaleArray.add(new Scale(false, ScaleName.MAJOR_BEBOP_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D, Note.E, Note.E_SHARP, Note.F_SHARP, Note.G_SHARP));
        scaleArray.add(new Scale(false, ScaleName.MINOR_BEBOP_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G));
        scaleArray.add(new Scale(false, ScaleName.DOMINANT_BEBOP_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G, Note.G_SHARP));
        scaleArray.add(new Scale(false, ScaleName.DORIAN_BEBOP_SCALE.getDisplayString(resources),
                Note.A, Note.B, Note.C, Note.C_SHARP, Note.D, Note.E, Note.F_SHARP, Note.G));
        scaleArray.add(new Scale(false, ScaleName.HALF_DIMINISHED_BEBOP_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.D_SHARP, Note.F, Note.F_SHARP, Note.G, Note.G_SHARP, Note.B));
        scaleArray.add(new Scale(false, ScaleName.WHOLE_TONE_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F_SHARP, Note.G_SHARP, Note.A_SHARP));
        scaleArray.add(new Scale(false, ScaleName.WHOLE_HALF_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F, Note.G_FLAT, Note.A_FLAT, Note.A, Note.B));
        scaleArray.add(new Scale(false, ScaleName.HALF_WHOLE_SCALE.getDisplayString(resources),
                Note.C, Note.D_FLAT, Note.E_FLAT, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));
        scaleArray.add(new Scale(false, ScaleName.DIMINISHED_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F, Note.G_FLAT, Note.A_FLAT, Note.A, Note.B));
        scaleArray.add(new Scale(false, ScaleName.DOMINANT_DIMINISHED_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.D_SHARP, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));
        scaleArray.add(new Scale(false, ScaleName.SYMMETRICAL_SCALE.getDisplayString(resources),
                Note.C, Note.D_FLAT, Note.E_FLAT, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));
        scaleArray.add(new Scale(false, ScaleName.SPANISH_MODE_SCALE.getDisplayString(resources),
                Note.C, Note.D_FLAT, Note.E_FLAT, Note.F, Note.G, Note.A_FLAT, Note.B_FLAT));
        // Created and stored in the field before being added. It lands at index 40, after the
        // Spanish Mode entry at 39. If it is later hidden, every later scale moves down one place,
        // so Acoustic goes from 41 to 40.
        chromaticScale = new Scale(false, ScaleName.CHROMATIC_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.D, Note.D_SHARP, Note.E, Note.F, Note.F_SHARP, Note.G,
                Note.G_SHARP, Note.A, Note.A_SHARP, Note.B);
        // Added here like any other scale, so it takes part in the name map and in favorite
        // loading even if the setting later removes it.
        scaleArray.add(chromaticScale);


        scaleArray.add(new Scale(false, ScaleName.ACOUSTIC_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));

        scaleArray.add(new Scale(false, ScaleName.BARTOK_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));

        // The entries from here to the end pass true as the first Scale argument, while every
        // entry above passes false.
        scaleArray.add(new Scale(true, ScaleName.ALGERIAN_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F, Note.G_FLAT, Note.G, Note.A_FLAT, Note.B));
        scaleArray.add(new Scale(true, ScaleName.ARABIC_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F, Note.F_SHARP, Note.G_SHARP, Note.B_FLAT));
        scaleArray.add(new Scale(true, ScaleName.BYZANTINE_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.E, Note.F, Note.G, Note.G_SHARP, Note.B));
        scaleArray.add(new Scale(true, ScaleName.CHINESE_SCALE.getDisplayString(resources),
                Note.C, Note.E, Note.F_SHARP, Note.G, Note.B));
        scaleArray.add(new Scale(true, ScaleName.EGYPTIAN_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.F, Note.G, Note.B_FLAT));
        scaleArray.add(new Scale(true, ScaleName.GEEZ_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F, Note.G, Note.A_FLAT, Note.B_FLAT));
        scaleArray.add(new Scale(true, ScaleName.HINDU_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F, Note.G, Note.A_FLAT, Note.B_FLAT));
        scaleArray.add(new Scale(true, ScaleName.HIRAJOSHI_SCALE.getDisplayString(resources),
                Note.C, Note.D_FLAT, Note.F, Note.G_FLAT, Note.B_FLAT));
        scaleArray.add(new Scale(true, ScaleName.HUNGARIAN_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F_SHARP, Note.G, Note.A_FLAT, Note.B));
        scaleArray.add(new Scale(true, ScaleName.JAPANESE_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.F, Note.G, Note.A_SHARP));

        scaleArray.add(new Scale(true, ScaleName.ROMAN_MINOR_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E_FLAT, Note.F_SHARP, Note.G, Note.A, Note.A_SHARP));
        scaleArray.add(new Scale(true, ScaleName.ROMAN_MAJOR_SCALE.getDisplayString(resources),
                Note.C, Note.D_FLAT, Note.E, Note.F_SHARP, Note.G, Note.A, Note.B_FLAT));

        scaleArray.add(new Scale(true, ScaleName.SPANISH_GYPSY_SCALE.getDisplayString(resources),
                Note.C, Note.C_SHARP, Note.E, Note.F, Note.G, Note.G_SHARP, Note.A_SHARP));

        scaleArray.add(new Scale(true, ScaleName.MAQAM_SCALE.getDisplayString(resources),
                Note.C, Note.D, Note.E, Note.F, Note.G, Note.A_FLAT, Note.B));

        // Populate the scale name hash map.
        for(Scale s : scaleArray) {
            // When two scales resolve to the same display string, the later one in the list
            // replaces the earlier one in the map. getScale(String) then reaches only the later
            // one, while both stay reachable by index.
            scaleNameMap.put(s.getDisplayString(), s);
        }

        // Now load all the favorites
        ArrayList<DBHelper.FavScaleData> favScaleList = sqlDatabase.getAllFavScales();
        // Favorites are applied while the chromatic scale is still in the map, so a stored
        // chromatic favorite is marked even when the setting hides that scale right after.
        for(DBHelper.FavScaleData data : favScaleList) {
            // A stored name that is no display string in the current language is passed over.
            if(scaleNameMap.containsKey(data.name))
                scaleNameMap.get(data.name).setFavorite(data.rootOffset, true);
        }

        // Runs last so that a hidden chromatic scale is taken out of both the list and the map
        // only after its favorites are set.
        updateShowChromaticScales();
    }

    /**
     * Gets scales from database.
     * @param name The name of the database entry.
     * @return The Scale with the desired name.
     *         Defaults to the first entry if the name is unknown.
     */
    public Scale getScale(String name) {
        // Matching is by exact display string in the current language. A name saved under another
        // language therefore falls through to the default.
        if(scaleNameMap.containsKey(name)) {
            return scaleNameMap.get(name);
        }
        // Index 0 is always the Major scale: the chromatic scale is never at position 0, and
        // re-adding it appends it at the end.
        return scaleArray.get(0);
    }

    /**
     * Gets scales from database.
     * @param index The index in the database.
     * @return The Scale at the desired index.
     */
    public Scale getScale(int index) {
        // No bounds check here, so an index outside 0 to getTotalNumScales() minus 1 makes
        // ArrayList throw IndexOutOfBoundsException. Indexes after the chromatic slot shift
        // whenever that scale is hidden or shown again.
        return scaleArray.get(index);
    }

    /**
     *
     * @return the number of scales in our database.
     */
    public int getTotalNumScales() {
        // The count is 57 with the chromatic scale shown and 56 with it hidden.
        return scaleArray.size();
    }

    /**
     * Brings the list and map in line with the current setting, and is harmless to repeat: when
     * both already agree with the setting, neither branch runs. Showing the scale again appends it
     * at the end (index 56) rather than its first slot at 40, so list order can change across
     * toggles within one ScaleDatabase.
     */
    public void updateShowChromaticScales() {
        // The contains check keeps a second copy from being appended when the setting is on and
        // the scale is already listed.
        if(MyApplication.getInstance().showChromaticScales() &&
                !scaleArray.contains(chromaticScale)) {
            scaleArray.add(chromaticScale);
            // The map entry is restored along with the list entry, so getScale(String) finds the
            // chromatic scale again by name.
            scaleNameMap.put(chromaticScale.getDisplayString(), chromaticScale);
        } else if(!MyApplication.getInstance().showChromaticScales() &&
                scaleArray.contains(chromaticScale)) {
            // Removed from both structures together; removing it from only one would let lookup by
            // name still return a scale that the index range no longer covers.
            scaleArray.remove(chromaticScale);
            scaleNameMap.remove(chromaticScale.getDisplayString());
        }
    }
}
