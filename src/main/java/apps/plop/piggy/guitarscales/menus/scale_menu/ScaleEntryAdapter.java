/*
 * List adapter that builds one ScaleEntry row per ScaleConfig and keeps it in a map keyed by the
 * config's ID. getView returns the cached row, recoloured from its config, or builds and stores a
 * new one, and ignores the recycled view. notifyDataSetChanged sorts the shared config list before
 * the refresh, and reset empties the cache so later getView calls rebuild every row.
 */
package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import apps.plop.piggy.guitarscales.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScaleEntryAdapter extends ArrayAdapter<ScaleEntry> {
  private final Context context;
  private final AttributeSet attributeSet;

  /**
   * Held by reference, so sorting reorders the caller's list too.
   */
  private final List<ScaleConfig> scaleConfigs;
  private final Map<Integer,ScaleEntry> scaleEntries = new HashMap<>();

  private final Comparator<ScaleConfig> comp = new Comparator<ScaleConfig>() {
    @Override
    public int compare(ScaleConfig lhs, ScaleConfig rhs) {
      // Sort by percentage match, then alphabetically
      int returnValue = rhs.getMatchPercentage() - lhs.getMatchPercentage();
      if(returnValue == 0) {
        returnValue = lhs.getFullDisplayString().compareTo(rhs.getFullDisplayString());
      }
      return returnValue;
    }
  };

  public ScaleEntryAdapter(Context contextIn, AttributeSet attributeSetIn, List<ScaleConfig> scaleConfigs) {
    super(contextIn, R.layout.list_entry_scale_entry);
    this.context = contextIn;
    this.attributeSet = attributeSetIn;
    this.scaleConfigs = scaleConfigs;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ScaleEntry scaleEntry;
    int scaleID = scaleConfigs.get(position).getID();

    if(scaleEntries.containsKey(scaleID)) {
      // The entry exists, just use what's there
      scaleEntry = scaleEntries.get(scaleID);
      scaleEntry.updateEntry();
    }
    else {
      // Create a new one
      scaleEntry = new ScaleEntry(context, attributeSet, scaleConfigs.get(position));
      scaleEntries.put(scaleID, scaleEntry);
    }

    return scaleEntry;
  }

  @Override
  public int getCount() {
    // The count comes from the config list, not the adapter's own item list, which is never
    // filled.
    return scaleConfigs.size();
  }

  private void sort() {
    Collections.sort(scaleConfigs, comp);
  }

  @Override
  public void notifyDataSetChanged() {
    sort();
    super.notifyDataSetChanged();
  }

  void reset() {
    scaleEntries.clear();
  }

}
