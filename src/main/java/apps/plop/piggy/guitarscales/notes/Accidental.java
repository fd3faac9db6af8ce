/*
 * Three note accidentals, where getOther swaps FLAT and SHARP and returns NATURAL unchanged.
 */
package apps.plop.piggy.guitarscales.notes;

public enum Accidental {
    FLAT, NATURAL, SHARP;

    public Accidental getOther() {
        Accidental accidental = this;

        if (this == Accidental.FLAT) {
            accidental = Accidental.SHARP;
        } else if (this == Accidental.SHARP) {
            accidental = Accidental.FLAT;
        }

        return accidental;
    }
}
