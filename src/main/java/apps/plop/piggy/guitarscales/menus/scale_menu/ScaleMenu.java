package apps.plop.piggy.guitarscales.menus.scale_menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.scales.Scale;
import apps.plop.piggy.guitarscales.scales.ScaleDatabase;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A widget-esque class to display several NoteButtons and a ListView of Scales. This class handles a lot of the logic for filtering
 * the available scales based on the selected notes.
 */
public class ScaleMenu extends LinearLayout
{
    /** The GridLayout element which holds all the notes which are used to filter the available scales */
    private final GridLayout noteBtnGroup;
    /** The ListView which displays the filtered list of scales */
    private final ListView scaleListView;
    /** Used to show the current scale selection. Also used to scroll to the currently selected scale in the ListView */
    private final TextView selectedScaleTextView;
    /** The buttons associated with the notes. Each button can be toggled several times to escalate its state. */
    private final List<NoteButton> noteBtnList = new ArrayList<>();
    /** The textview used to accept the current scale selection and close this menu, applying the current scale and root selection */
    private final TextView acceptButton;
    /** The button used to toggle the "favorites" filter */
    final ImageView favFilterToggle;
    /** HashMap of all the possible scales to filter and display in the scaleList. Used to store the scales which aren't being displayed */
    private final Map<Integer, ScaleConfig> allScaleEntriesList = new HashMap<>();
    /** ArrayList of all the scales to filter and display in the scaleList */
    private final List<ScaleConfig> filteredScaleEntriesList = new ArrayList<>();
    /** Adapter used for the ListView. Displays the name of the scales. */
    private final ScaleEntryAdapter adapter;
    /** The currently selected scale */
    private ScaleEntry currentSelectedScaleEntry = null;
    private boolean favoriteFilterState = false;

    /**
     * Class constructor called when the xml layout file is inflated
     *
     * @param context application Context
     * @param attrs Attributes of the XML tag that is inflating the view
     */
    public ScaleMenu(final Context context, AttributeSet attrs)
    {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can find them.
        super(context, attrs);

        // Inflate the scale_menu layout and attach it to this view
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.scale_menu, this, true);

        // Find the elements of the view that this class implements
        noteBtnGroup = findViewById(R.id.noteBtnGroup);
        EditText filterEditText = findViewById(R.id.filterText);
        scaleListView = findViewById(R.id.scaleList);
        selectedScaleTextView = findViewById(R.id.selected_scale_text_view);
        ImageView scrollUpBtn = findViewById(R.id.scale_list_scroll_up);
        ImageView scrollDownBtn = findViewById(R.id.scale_list_scroll_down);
        acceptButton = findViewById(R.id.accept_selected_scale_btn);
        favFilterToggle = findViewById(R.id.fav_filter_toggle);

        // The saved text is restored before the TextWatcher is attached further down, so this
        // setText does not store the text again or rebuild the list.
        filterEditText.setText(MyApplication.getInstance().getFilteredText());

        // Must run after acceptButton is found, because deselectCurrentScaleEntry styles it. It
        // must also run before refreshScaleLists, whose reFilter walks noteBtnList.
        assignNoteButtonLabels();

        // Setup the adapter between the data (filtered scale list) and the view to display the data (ListView)
        adapter = new ScaleEntryAdapter(context, attrs, filteredScaleEntriesList);
        scaleListView.setAdapter(adapter);

        // Must follow the adapter assignment above, because refreshScaleLists starts with
        // adapter.reset().
        refreshScaleLists();

        // If user clicks on the currently selected scale text view, scroll to the currently selected scale in the list
        selectedScaleTextView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentSelectedScaleEntry != null)
                {
                    // indexOf returns -1 when the selected scale has been filtered out of the
                    // displayed list, so there is nothing to scroll to.
                    int positionOfSelectedScale = filteredScaleEntriesList.indexOf(currentSelectedScaleEntry.getScaleConfig());
                    if (positionOfSelectedScale >= 0)
                    {
                        scaleListView.smoothScrollToPosition(positionOfSelectedScale);
                    }
                }
            }
        });

        // Scroll to top of the list
        scrollUpBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scaleListView.smoothScrollToPosition(0);
            }
        });

        // Scroll to bottom of list
        scrollDownBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scaleListView.smoothScrollToPosition(filteredScaleEntriesList.size() - 1);
            }
        });

        // Both setters read the premium status once, when they are called, and each one rebuilds
        // the scale lists.
        setScaleItemOnClick(context);
        setScaleItemOnLongClick(context);

        // Each time the text is changed, re-analyze all scale entries
        filterEditText.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The text is kept in the application so the constructor can restore it the next
                // time this menu is built.
                MyApplication.getInstance().setFilteredText(s.toString());
                reanalyzeAllScaleEntries();
                // A selected scale hidden by the new text is deselected, so accept cannot apply a
                // scale the user no longer sees.
                if (currentSelectedScaleEntry != null && !filteredScaleEntriesList.contains(currentSelectedScaleEntry.getScaleConfig()))
                {
                    deselectCurrentScaleEntry();
                }
            }

            public void afterTextChanged(Editable s) { }
        });

        // Apply the selection and close the menu when the user clicks the "accept" button
        acceptButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only apply scale if one is selected
                if (currentSelectedScaleEntry != null)
                {
                    ((MyApplication)((Activity) getContext()).getApplication()).setCurrentRootAndScale(currentSelectedScaleEntry.getDisplayName());
                }
                ((Activity)getContext()).onBackPressed();
            }
        });

        favFilterToggle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyApplication.getInstance().toggleFavoriteFiltered();
                // Runs after the toggle so the star icon shows the new state.
                updateFavorite();

                reanalyzeAllScaleEntries();
                // An empty result after the toggle means no favorites pass the other filters, so
                // the user gets a toast instead of a silently empty list.
                if(filteredScaleEntriesList.isEmpty())
                {
                    Toast.makeText(getContext(), R.string.no_favorite_scale_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Set the OnItemClickListener of our scaleListView. This action is different depending on if
     * the user is premium or not.
     *
     * @param context Context of the activity. Required by PremiumOfferDialog
     */
    public void setScaleItemOnClick(final Context context)
    {
        if(MyApplication.getInstance().isPremiumUser())
        {
            scaleListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    selectScale(view);
                }
            });
        }
        else
        {
            scaleListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The cast relies on the adapter's row views being ScaleEntry instances.
                    final ScaleEntry selectedScale = (ScaleEntry)view;
                    if(selectedScale.getScale().isUnlocked())
                    {
                        selectScale(view);
                    }
                    else
                    {
                        PremiumOfferDialog.openPremiumOfferDialog(context);
                        Toast.makeText(context, R.string.selected_scale_premium, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // The rebuild also clears any current selection.
        refreshScaleLists();
    }

    /**
     * Set the OnItemLongClickListener of our scaleListView. This action is different depending on if
     * the user is premium or not.
     *
     * @param context Context of the activity. Required by PremiumOfferDialog
     */
    public void setScaleItemOnLongClick(final Context context)
    {
        if(MyApplication.getInstance().isPremiumUser())
        {
            scaleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ((ScaleEntry)view).toggleFavorite();
                    // The list is rebuilt so an entry that is no longer a favorite drops out while
                    // the favorite filter is on.
                    reanalyzeAllScaleEntries();

                    // Returning true consumes the long press, so the item click listener does not
                    // also fire.
                    return true;
                }
            });
        }
        else
        {
            scaleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                {
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.favorite_scale_premium, Toast.LENGTH_SHORT).show();

                    return true;
                }
            });
        }

        refreshScaleLists();
    }

    public void selectScale(View view)
    {
        ScaleEntry newScaleEntry = (ScaleEntry)view;

        // Config IDs start at 0, so -1 never matches a real entry, and the first selection always
        // goes through.
        int oldID = -1;
        if (currentSelectedScaleEntry != null)
        {
            oldID = currentSelectedScaleEntry.getID();
            // Put down current selected scale
            deselectCurrentScaleEntry();
        }

        // Selecting the already selected scale only deselects it
        if (newScaleEntry.getID() != oldID)
        {
            selectScaleEntry(newScaleEntry);
        }
    }

    /**
     * Called when the notes and roots for this menu should be updated
     * Sets the button labels to chromatic notes starting at A
     */
    public void assignNoteButtonLabels()
    {
        // Make no scales selected when the note buttons are reassigned
        deselectCurrentScaleEntry();

        int currentNoteHalfStep = Note.A.getHalfStepOffset();

        // Every GridLayout cell up to rows times columns must hold a NoteButton child, or the cast
        // below fails.
        int numButtons = noteBtnGroup.getRowCount() * noteBtnGroup.getColumnCount();

        //Assign button labels to the chromatic notes starting at A
        for (int i = 0; i < numButtons; i++)
        {
            final NoteButton thisNoteButton = (NoteButton) noteBtnGroup.getChildAt(i);
            noteBtnList.add(thisNoteButton);
            thisNoteButton.setOnClickListener(noteButtonOnClickListener);
            thisNoteButton.setOnLongClickListener(noteButtonOnLongClickListener);
            thisNoteButton.setNote(currentNoteHalfStep);
            // Each following button is one half step above the previous one, starting from A.
            currentNoteHalfStep = Note.shiftHalfStepUp(currentNoteHalfStep, 1);
        }
    }

    /**
     * Called when the list of scales should be updated
     * Populates the scale menu with all available scale and root note combinations
     */
    public void refreshScaleLists()
    {
        // Reset the adapter and clear all data lists in preparation of recreating them
        adapter.reset();
        // Every ScaleConfig is recreated below, so the selected entry would refer to a config that
        // no longer exists; it is deselected next.
        allScaleEntriesList.clear();
        filteredScaleEntriesList.clear();
        // Make no scales selected when we change what scales are available in the database
        deselectCurrentScaleEntry();

        // Get an instance of the scale database
        ScaleDatabase scaleDatabase = ((MyApplication)((Activity)getContext()).getApplication()).getScaleDatabase();

        // IDs run from 0 in creation order: ID = scaleIndex * 12 + noteOffset, so scale 2 with
        // offset 5 gets 29. selectScaleEntry looks the map up by entry ID, so keys must stay equal
        // to the config ID.
        int scaleConfigID = 0;
        // For each scale in the database
        for (int scaleIndex = 0; scaleIndex < scaleDatabase.getTotalNumScales(); scaleIndex++)
        {
            Scale scale = scaleDatabase.getScale(scaleIndex);
            // For each root note
            Note rootNote = Note.A;
            // One entry for each of the 12 chromatic roots of every scale.
            for(int noteOffset = 0; noteOffset < Note.numHalfStepsInOctave; noteOffset++)
            {
                // Create the display string for this scale/root combo
                String displayString = rootNote.getDisplayString(getContext().getResources()) + " " + scale.getDisplayString();

                ScaleConfig scaleConfig = new ScaleConfig(displayString, scale, rootNote, scaleConfigID);
                // Add this entry to the map

                allScaleEntriesList.put(scaleConfigID, scaleConfig);

                // Add this entry to the selectable scales
                filteredScaleEntriesList.add(scaleConfig);

                // Get the next root
                rootNote = rootNote.getNextNoteUp(MyApplication.getInstance().getScaleAccidentalPreference());
                // Increase the running scale ID
                scaleConfigID++;
            }
        }

        // Reapplies the filter state saved in the application to the freshly built lists.
        reFilter();
    }

    /**
     * Called when a chromatic note is added to the note filter
     * Re-evaluates the filter state of the currently displayed scales
     *
     * @param halfStepOffset Chromatic note to filter for
     */
    private void filterOnNote(int halfStepOffset)
    {
        // Unlike filterOnRoot, this removes nothing. Each displayed entry only recomputes its
        // state, and the adapter is told to redraw.
        MyApplication.getInstance().setFilteredNote(halfStepOffset);
        // Re-evaluate each of the displayed scales
        for(ScaleConfig scaleConfig : filteredScaleEntriesList)
        {
            scaleConfig.setFilteredState();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Called to filter the existing scales based on the root note
     * Scales that don't use the currently selected root note are removed from the adapter
     *
     * @param halfStepOffset Chromatic note to filter for
     */
    private void filterOnRoot(int halfStepOffset)
    {
        MyApplication.getInstance().setFilteredRootNote(halfStepOffset);

        // Removals are collected first and applied after the loop, because removing from
        // filteredScaleEntriesList while iterating it would throw ConcurrentModificationException.
        List<ScaleConfig> scaleToRemove = new ArrayList<>();

        // Filter each of the created scales based on the root
        for(ScaleConfig scaleConfig : filteredScaleEntriesList)
        {
            boolean included = scaleConfig.setFilteredState();

            if(!included)
            {
                scaleToRemove.add(scaleConfig);
                if(currentSelectedScaleEntry != null && scaleConfig.getID() == currentSelectedScaleEntry.getID())
                {
                    deselectCurrentScaleEntry();
                }
            }
        }

        filteredScaleEntriesList.removeAll(scaleToRemove);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called to re-add scales to the scale list after a chromatic note is removed from the filter
     *
     * @param halfStepOffset Chromatic note to unfilter for
     */
    private void deFilterOnNote(int halfStepOffset)
    {
        MyApplication.getInstance().removeFilteredNote(halfStepOffset);
        // Re-evaluate each of the displayed scales
        for(ScaleConfig scaleConfig : filteredScaleEntriesList)
        {
            scaleConfig.setFilteredState();
        }

        reanalyzeDeFilteredScaleEntries();
    }

    /**
     * Called to re-add scales to the scale list that can use any root note
     */
    private void deFilterOnRoot()
    {
        // -1 means no root filter.
        MyApplication.getInstance().setFilteredRootNote(-1);
        // Re-evaluate each of the created scales
        for(Map.Entry<Integer,ScaleConfig> entry: allScaleEntriesList.entrySet())
        {
            entry.getValue().setFilteredState();
        }

        reanalyzeDeFilteredScaleEntries();
    }

    /**
     * Adds the scales which are not displayed but now pass the filter back to the displayed list
     */
    private void reanalyzeDeFilteredScaleEntries()
    {
        for(Map.Entry<Integer,ScaleConfig> entry: allScaleEntriesList.entrySet())
        {
            // Only hidden entries are tested, so this can add entries and never removes one.
            // Re-added entries are appended after those already shown, in map iteration order.
            if (!filteredScaleEntriesList.contains(entry.getValue()))
            {
                boolean included = entry.getValue().setFilteredState();
                if (included)
                {
                    filteredScaleEntriesList.add(entry.getValue());
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed list from all scales which pass the current filter
     */
    private void reanalyzeAllScaleEntries()
    {
        // This, unlike the deFilter paths, can both drop and add entries, because it rebuilds from
        // the full map.
        filteredScaleEntriesList.clear();

        for(Map.Entry<Integer,ScaleConfig> entry: allScaleEntriesList.entrySet())
        {
            boolean included = entry.getValue().setFilteredState();
            if (included)
            {
                filteredScaleEntriesList.add(entry.getValue());
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Deselects the currently selected scale entry, if any, clears the note inclusion
     * states and disables the accept button
     */
    private void deselectCurrentScaleEntry()
    {
        if(currentSelectedScaleEntry != null)
        {
            currentSelectedScaleEntry.setStateSelected(false);
            currentSelectedScaleEntry.refreshDrawableState();

            currentSelectedScaleEntry = null;

            selectedScaleTextView.setText("");
            selectedScaleTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_scale_button_disabled));

            for (NoteButton noteButton : noteBtnList)
            {
                noteButton.setIsIncluded(false);
                noteButton.refreshDrawableState();
            }
        }

        // This runs even when nothing is selected, so calling the method also sets the accept
        // button's disabled starting state.
        acceptButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.menu_button_background_accept_disabled));
        acceptButton.setTextColor(Color.DKGRAY);
        acceptButton.setEnabled(false);
    }

    /**
     * This method's actions are called once a scale is selected. The current selected scale is
     * given the selected state. The note buttons are updated to reflect the scale inclusion.
     * The current selected scale view is updated to display the name of the scale. The accept
     * button is also enabled and given the enabled background.
     *
     * @param selectedScaleEntry the view which was selected from the list
     */
    private void selectScaleEntry(ScaleEntry selectedScaleEntry)
    {
        currentSelectedScaleEntry = selectedScaleEntry;

        currentSelectedScaleEntry.setStateSelected(true);
        currentSelectedScaleEntry.refreshDrawableState();

        for (NoteButton noteButton : noteBtnList)
        {
            // The entry's ID must be a key of allScaleEntriesList. A button is marked included
            // when the selected scale contains its note.
            noteButton.setIsIncluded(allScaleEntriesList.get(currentSelectedScaleEntry.getID()).isNoteIncluded(noteButton.getHalfStepOffset()));
            noteButton.refreshDrawableState();
        }

        selectedScaleTextView.setText(currentSelectedScaleEntry.getDisplayName());
        selectedScaleTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_scale_button_enabled));

        acceptButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.menu_button_background_accept_enabled));
        acceptButton.setTextColor(Color.WHITE);
        acceptButton.setEnabled(true);
    }

    /**
     * Listener for the note buttons that are used to filter scales in notes. Tapping the button
     * toggles its filtering state.
     *
     * This note button cannot be a root filter.
     */
    private final OnClickListener noteButtonOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            NoteButton clickedButton = (NoteButton) v;
            // If the (pressed) button is not currently a root
            if (!clickedButton.isRoot())
            {
                // The filter state is flipped first, and the branch below acts on the new value.
                clickedButton.setIsFiltered(!clickedButton.isFiltered());

                if (clickedButton.isFiltered())
                {
                    filterOnNote(clickedButton.getHalfStepOffset());
                    MyApplication.getInstance().setFilteredNote(clickedButton.getHalfStepOffset());
                }
                else
                {
                    deFilterOnNote(clickedButton.getHalfStepOffset());
                    MyApplication.getInstance().removeFilteredNote(clickedButton.getHalfStepOffset());
                }
            }
        }
    };

    /**
     * Listener for the note buttons that are used to select a root used in the scale. Tapping this button
     * and holding it toggles its root state. Only one button can hold the root state at a time.
     */
    private final OnLongClickListener noteButtonOnLongClickListener = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            NoteButton clickedButton = (NoteButton) v;
            // Root the pressed button if it is not rooted already
            if (!clickedButton.isRoot())
            {
                // Un-root all currently rooted notes
                for (NoteButton button : noteBtnList)
                {
                    if (button.isRoot())
                    {
                        button.setIsRoot(false);
                        deFilterOnRoot();
                    }
                }

                // At most one button is root after this.
                clickedButton.setIsRoot(true);
                filterOnRoot(clickedButton.getHalfStepOffset());
            }
            else
            {
                clickedButton.setIsRoot(false);
                deFilterOnRoot();
            }

            // Consume the long click event
            return true;
        }
    };

    private void reFilter()
    {
        updateFavorite();

        // Update the button states (such as filtered, root, etc.)
        for (NoteButton noteButton : noteBtnList)
        {
            MyApplication application = ((MyApplication)((Activity) getContext()).getApplication());

            // Root is checked before note filtering, so a note saved as both root and filtered is
            // restored as root only.
            if (application.isFilteredRootNote(noteButton.getHalfStepOffset()))
            {
                noteButton.setIsRoot(true);
                noteButton.refreshDrawableState();
                filterOnRoot(noteButton.getHalfStepOffset());
            }
            else if (application.isNoteFiltered(noteButton.getHalfStepOffset()))
            {
                noteButton.setIsFiltered(true);
                noteButton.refreshDrawableState();
                filterOnNote(noteButton.getHalfStepOffset());
            }
            else
            {
                noteButton.setIsRoot(false);
                noteButton.setIsFiltered(false);
                noteButton.refreshDrawableState();
            }
        }

        // Re-analyze all scale for inclusion based on the current note state
        adapter.notifyDataSetChanged();
        // The final rebuild from every entry makes the result independent of the order in which
        // the buttons above applied their filters.
        reanalyzeAllScaleEntries();
    }

    private void updateFavorite()
    {
        boolean favoriteFilter = MyApplication.getInstance().isFavoriteFiltered();
        if(favoriteFilter)
        {
            // The icon mirrors the stored favorite filter state.
            favFilterToggle.setImageResource(android.R.drawable.btn_star_big_on);
        }
        else
        {
            favFilterToggle.setImageResource(android.R.drawable.btn_star_big_off);
        }
    }
}
