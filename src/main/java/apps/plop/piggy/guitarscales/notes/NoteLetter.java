/*
 * The seven note letters A to G, where getNext and getPrevious step cyclically, so G goes to A and
 * A goes to G.
 */
package apps.plop.piggy.guitarscales.notes;

public enum NoteLetter {
    A, B, C, D, E, F, G;

    public NoteLetter getNext() {
        int ord = ordinal();

        if( ++ord >= NoteLetter.values().length) {
            ord = 0;
        }

        return NoteLetter.values()[ord];
    }

    public NoteLetter getPrevious() {
        int ord = ordinal();

        if( --ord < 0 ) {
            ord = NoteLetter.values().length - 1;
        }

        return NoteLetter.values()[ord];
    }
}
