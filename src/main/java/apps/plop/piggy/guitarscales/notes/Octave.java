/*
 * Octave numbers 0 to 12, each paired with a string resource for its label. A static map built
 * from values() gives lookup from an integer back to the constant.
 */
package apps.plop.piggy.guitarscales.notes;

import android.content.res.Resources;

import apps.plop.piggy.guitarscales.R;

import java.util.HashMap;

public enum Octave {
    Zero(0,R.string.Octave_0),
    One(1,R.string.Octave_1),
    Two(2,R.string.Octave_2),
    Three(3,R.string.Octave_3),
    Four(4,R.string.Octave_4),
    Five(5,R.string.Octave_5),
    Six(6,R.string.Octave_6),
    Seven(7,R.string.Octave_7),
    Eight(8,R.string.Octave_8),
    Nine(9,R.string.Octave_9),
    Ten(10,R.string.Octave_10),
    Eleven(11,R.string.Octave_11),
    Twelve(12,R.string.Octave_12);

    private static final HashMap<Integer, Octave> octaveMap = new HashMap<>();

    private final int value;
    private final int displayString;

    static {
        Octave[] octaves = Octave.values();
        for( Octave octave : octaves ) {
          octaveMap.put(octave.getValue(), octave);
        }
    }

    Octave(int value, int displayString) {
        this.value = value;
        this.displayString = displayString;
    }

    public String getDisplayString(Resources r) {
        return r.getText(this.displayString).toString();
    }

    public int getValue() {
        return this.value;
    }

    /**
     * A HashMap lookup, so any integer outside 0..12 yields null instead of throwing.
     */
    public static Octave getOctave(int octave) {
        return octaveMap.get(octave);
    }
}
