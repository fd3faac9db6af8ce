package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.guitar_playback.ScalePlayback;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.scales.Scale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One list row for a ScaleConfig. It builds name, note and percentage views once, and updateEntry
 * recolors them.
 */
public class ScaleEntry extends LinearLayout {

  private final ScaleConfig scaleConfig;
  private final Scale scale;
  private final String displayString;


  private final List<TextView> textViewList = new ArrayList<>();
  private final TextView matchPercentageView;

  private boolean selectedInList = false;
  private boolean favoriteState = false;

  private final int scaleConfigID;

  final ImageView favToggle;

  private static final int[] STATE_SELECTED = {R.attr.state_selected};
  private static final int[] STATE_UNSELECTED= {R.attr.state_unselected};

  public ScaleEntry(final Context context, AttributeSet attrs, ScaleConfig scaleConfigIn) {
    super(context, attrs);

    this.scaleConfig = scaleConfigIn;
    // Lookup the layout
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.list_entry_scale_entry, this, true);

    // Extract the created scale
    scale = scaleConfig.getScale();

    // Get the id
    scaleConfigID = scaleConfig.getID();

    // Set the background style
    setBackgroundResource(R.drawable.scale_entry);

    // Find the text fields and modify them
    final TextView scaleNameTextView = findViewById(R.id.scale_entry_name);
    final LinearLayout scaleNoteList = findViewById(R.id.scale_entry_note_list);
    matchPercentageView = findViewById(R.id.scale_match_percentage_label);
    // Colors the label from the percentage the config holds at construction time.
    setMatchPercentageLabel();

    // Now set the display string, and only then add the scale degrees for highlighting
    displayString = scaleConfig.getNoteLabel(0) + " " + scale.getDisplayString();
    scaleNameTextView.setText(displayString);
    // Force the scale name text color to be black
    scaleNameTextView.setTextColor(Color.BLACK);


    // Build this scale and apply the correct formatting rules for each note
    // Create the text view for the _root_ note of the scale.
    int noteListTextSize = R.dimen.scale_entry_note_font_size;
    TextView rootNoteTextView = new TextView(context);
    rootNoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(noteListTextSize));
    rootNoteTextView.setText(scaleConfig.getNoteLabel(0));
    // Root note view is added first, so textViewList indexes match note indexes in the config.
    rootNoteTextView.setTextColor(ContextCompat.getColor(getContext(), scaleConfig.getNoteColorByIndex(0)));
    scaleNoteList.addView(rootNoteTextView);
    textViewList.add(0, rootNoteTextView);

    // Now add each additional note, denoted in the scale
    for (int noteIndex = 1; noteIndex < scale.getNumNotesInScale(); noteIndex++) {
      // create the dash symbol
      TextView dash = new TextView(context);
      dash.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(noteListTextSize));
      dash.setText("-");
      scaleNoteList.addView(dash);

      // Get the note at this position of the scale
      Note thisNote = scaleConfig.getNote(noteIndex);

      // Create the text view
      TextView textView = new TextView(context);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(noteListTextSize));
      textView.setText(scaleConfig.getNoteLabel(noteIndex));
      textView.setTextColor(ContextCompat.getColor(getContext(), scaleConfig.getNoteColorByHalfStep(thisNote.getHalfStepOffset())));
      scaleNoteList.addView(textView);
      // Only note views go into textViewList, not the dashes, so updateEntry can index it by note
      // position.
      textViewList.add(noteIndex, textView);
    }

    // Allow the playback of this scale entry if the play-back button is clicked
    LinearLayout playScaleBtn = findViewById(R.id.play_scale_btn);
    playScaleBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Initiate the playback
        ScalePlayback.playScale(scaleConfig);
      }
    });

    // Also, set the initial state of the favorite image and listen for changes
    favoriteState = scaleConfigIn.getScale().isFavorited(scaleConfigIn.getRootNote().getHalfStepOffset());
    favToggle = findViewById(R.id.fav_toggle);
    // And set the icon accordingly
    updateFavorite();

    // This listener only shows a message; the favorite changes only through toggleFavorite.
    favToggle.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Toast.makeText(context, R.string.favorite_scale_string, Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void setMatchPercentageLabel() {
    matchPercentageView.setText(String.format(Locale.getDefault(), "%d", getMatchPercentage()));

    // 100 shows green, 80 to 99 yellow, and anything lower red.
    if(getMatchPercentage() >= 100) {
      matchPercentageView.setTextColor(Color.GREEN);
    } else if(getMatchPercentage() >= 80) {
      matchPercentageView.setTextColor(Color.YELLOW);
    } else {
      matchPercentageView.setTextColor(Color.RED);
    }
  }

  public void updateEntry() {
    // Update the colors of the note text view to reflect the (new) scale notes to highlight
    for (int noteIndex = 0; noteIndex < scaleConfig.getNumOfNotes(); noteIndex++) {
      textViewList.get(noteIndex).setTextColor(
              ContextCompat.getColor(
                      getContext(),
                      scaleConfig.getNoteColorByIndex(noteIndex))
      );
    }

    // Update match percentage text and color based on the match percentage
    setMatchPercentageLabel();
  }

  /**
   * Determine the appropriate pressed selection state we are in at the moment
   */
  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

    // A locked scale gets neither custom state, so it keeps the default background.
    if(scale.isUnlocked()) {
      if(selectedInList) {
        mergeDrawableStates(drawableState, STATE_SELECTED);
      }
      else {
        mergeDrawableStates(drawableState, STATE_UNSELECTED);
      }
    }
    return drawableState;
  }

  public Scale getScale() {
    return scale;
  }

  public int getID() {
    return scaleConfigID;
  }

  public void setStateSelected(boolean selectedInList) {
    this.selectedInList = selectedInList;
  }

  public String getDisplayName() {
    return displayString;
  }

  private int getMatchPercentage() {
    return scaleConfig.getMatchPercentage();
  }

  public ScaleConfig getScaleConfig() {
    return scaleConfig;
  }


  public void toggleFavorite() {
    // Toggle the state
    favoriteState = !favoriteState;
    updateFavorite();
  }

  private void updateFavorite() {
    // Update the corresponding scale datastructure
    scale.setFavorite(scaleConfig.getRootNote().getHalfStepOffset(), favoriteState);

    // Toggle the image based on the state
    if(favoriteState) {
      favToggle.setImageResource(android.R.drawable.btn_star_big_on);
    }
    else {
      favToggle.setImageResource(android.R.drawable.btn_star_big_off);
    }
  }

}
