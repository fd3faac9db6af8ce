/*
 * Holds one instrument's name, its fixed database id and its tunings. The tunings are kept in a
 * map keyed by each tuning's database id and in a list that is rebuilt from that map and re-sorted
 * on every add or remove call, so the two match after each such call.
 */
package apps.plop.piggy.guitarscales.instrument;

import apps.plop.piggy.guitarscales.tuning.Tuning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Instrument {
    private String instrumentName = "";
    /**
     * The map keeps one tuning per id, so adding a tuning whose id is already a key replaces the
     * earlier tuning.
     */
    private final HashMap<Integer, Tuning> tuningMap = new HashMap<>();
    /**
     * A new list replaces this one on every add or remove, so a list obtained earlier from
     * getTuningList does not show later changes.
     */
    private ArrayList<Tuning> tuningAdapterList = new ArrayList<>();
    private final int databaseId;

    public Instrument(String instrumentNameIn, int databaseIdIn){
        instrumentName = instrumentNameIn;
        databaseId = databaseIdIn;

    }

    ArrayList<Tuning> getTuningList(){
        return tuningAdapterList;
    }

    HashMap<Integer, Tuning> getTuningMap(){
        return tuningMap;
    }

    public String getInstrumentName(){
        return instrumentName;
    }

    void addTuning(Tuning tuning){
        tuningMap.put(tuning.getDatabaseId(), tuning);
        tuningAdapterList = new ArrayList<>(tuningMap.values());
        sortTunings();
    }

    /**
     * An absent id changes nothing but still rebuilds the list.
     */
    void removeTuning(int tuningId){
        tuningMap.remove(tuningId);
        tuningAdapterList = new ArrayList<>(tuningMap.values());
        sortTunings();
    }

    public int getDatabaseId(){
        return databaseId;
    }

    public void rename(String newInstrumentName) {
        instrumentName = newInstrumentName;
    }

    void sortTunings() {

        // Favorites first, then by display name ignoring case
        Comparator<Tuning> tuneComp = new Comparator<Tuning>() {
            @Override
            public int compare(Tuning lhs, Tuning rhs) {
                // Favorites come first: if lhs is a favorite and rhs is not, rhs.isFavorite() is
                // false and the -1 puts lhs earlier. When both match, names are compared in lower
                // case, so "drop d" sorts before "Open C".
                if (lhs.isFavorite() != rhs.isFavorite()){
                    return rhs.isFavorite() ? 1 : -1;
                }

                return lhs.getDisplayName().toLowerCase().compareTo(rhs.getDisplayName().toLowerCase());
            }
        };

        Collections.sort(tuningAdapterList, tuneComp);
    }
}
