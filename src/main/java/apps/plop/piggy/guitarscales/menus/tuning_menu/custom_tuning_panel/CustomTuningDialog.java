/*
 * Builds the per-string tuning dialog: a note picker and an octave picker primed from the string's
 * current tuning, plus a set button. The note picker lists the twelve half-steps upward from A,
 * each labelled with its spellings in order of accidental preference. For premium users the set
 * button converts the picked index and octave back to an OctavedNote and stores it in
 * InstrumentSettings only when its display string differs. It then calls
 * TuningMenuActivity.updateNotes and closes. Otherwise the button offers premium and the dialog
 * stays open.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;
import apps.plop.piggy.guitarscales.menus.dialogs.VGSActionDialog;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;
import apps.plop.piggy.guitarscales.notes.Accidental;
import apps.plop.piggy.guitarscales.notes.Note;
import apps.plop.piggy.guitarscales.notes.Octave;
import apps.plop.piggy.guitarscales.notes.OctavedNote;
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

import java.util.ArrayList;

class CustomTuningDialog extends VGSActionDialog
{
    public CustomTuningDialog(final Context context, final int stringNumber)
    {
        super(context);

        LinearLayout tuneDialog = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tune_dialog, null);
        addBody(tuneDialog);

        hideSystemUI();

        // The title is one-based, so string index 0 appears as string 1.
        int modifiedStringNumber = stringNumber + 1;

        setTitleString(context.getResources().getString(R.string.string_number_string, modifiedStringNumber));

        //now populate numbers for notes and octaves, based on currently selected note
        ArrayList<String> noteDisplayStrings = new ArrayList<>();
        // The walk starts at A, so list position i is i half-steps above A. This matches the
        // picker index and the Note.A offsets used below.
        int currentNoteHalfStep = Note.A.getHalfStepOffset();
        for(int i = 0; i < Note.numHalfStepsInOctave; i++)
        {
            //display order:
            //natural note first, followed by the preferred accidental (or the other one if preferred is unavailable)
            //otherwise preferred accidental, then non-preferred

            Note naturalNote = Note.getNoteByHalfStepForced(currentNoteHalfStep, Accidental.NATURAL);
            Note primaryPreference;
            Note secondaryPreference;

            // Label order follows the scale accidental preference, while the set button spells the
            // chosen note with the fretboard preference.
            if(MyApplication.getInstance().getScaleAccidentalPreference() == Accidental.FLAT)
            {
                primaryPreference = Note.getNoteByHalfStepForced(currentNoteHalfStep, Accidental.FLAT);
                secondaryPreference = Note.getNoteByHalfStepForced(currentNoteHalfStep, Accidental.SHARP);
            }
            else
            {
                primaryPreference = Note.getNoteByHalfStepForced(currentNoteHalfStep, Accidental.SHARP);
                secondaryPreference = Note.getNoteByHalfStepForced(currentNoteHalfStep, Accidental.FLAT);
            }

            String displayString;
            // Each lookup above may return null, and these branches handle that. A natural
            // half-step gets at most one alternative: the preferred accidental spelling, or the
            // other one when the preferred is null. With flat preference, a half-step with no
            // natural spelling but both accidentals shows the flat name, a slash, then the sharp
            // name.
            if(naturalNote != null) //note is not # or b
            {
                displayString = naturalNote.getDisplayString(context.getResources());
                if(primaryPreference != null)
                {
                    displayString = displayString + "/" + primaryPreference.getDisplayString(context.getResources());
                }
                else
                {
                    if(secondaryPreference != null)
                    {
                        displayString = displayString + "/" + secondaryPreference.getDisplayString(context.getResources());
                    }
                }
            }
            else //note is # or b
            {
                displayString = primaryPreference.getDisplayString(context.getResources());
                if(secondaryPreference != null)
                {
                    displayString = displayString + "/" + secondaryPreference.getDisplayString(context.getResources());
                }
            }

            noteDisplayStrings.add(displayString);
            currentNoteHalfStep = Note.shiftHalfStepUp(currentNoteHalfStep, 1);
        }

        NumberPicker notePicker = findViewById(R.id.note_picker);
            notePicker.setMinValue(0); //first note (A)
            notePicker.setMaxValue(11); //last of the twelve notes
            // The displayed array must cover the 12 values from min to max, which the twelve-step
            // loop above supplies.
            notePicker.setDisplayedValues(noteDisplayStrings.toArray(new String[noteDisplayStrings.size()]));
            // Blocking descendant focus keeps each picker's inner text field from taking focus, so
            // values change only by scrolling or tapping.
            notePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        NumberPicker octavePicker = findViewById(R.id.octave_picker);
            // The picker value is used directly as the Octave value, both when priming and when
            // reading back.
            octavePicker.setMinValue(0); //from P0 to P9
            octavePicker.setMaxValue(9);
            octavePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        OctavedNote currentStringTuning = InstrumentSettings.getInstance().getStringTuning(stringNumber);
        Octave currentStringOctave = currentStringTuning.getOctave();

        //TODO: does this break when we reach the highest possible value (i.e. value 11 == B)
        int noteOffset = Note.A.getNoteOffset(currentStringTuning.getNoteHalfStep());
        int octave = currentStringOctave.getValue();

        // The pickers are primed only in this constructor, so later shows of the same dialog start
        // from whatever values they last held.
        notePicker.setValue(noteOffset);
        octavePicker.setValue(octave);

        TextView setButton = findViewById(R.id.dialog_set_button_id);

        if(MyApplication.getInstance().isPremiumUser())
        {
            setButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //set new note at position from picker
                    int selectedNoteOffset = notePicker.getValue();
                    // Shifting A up by the picked index reverses the offset used to prime the
                    // picker.
                    Note selectedNote = Note.A.shiftNoteUp(selectedNoteOffset, MyApplication.getInstance().getFretboardAccidentalPreference());

                    int selectedOctaveValue = octavePicker.getValue();
                    Octave selectedOctave = Octave.getOctave(selectedOctaveValue);

                    OctavedNote selectedOctavedNote = new OctavedNote(selectedNote, selectedOctave);
                    String selectedNoteString = selectedOctavedNote.getDisplayString(context.getResources(), MyApplication.getInstance().getFretboardAccidentalPreference());

                    //new note is not a new note so do nothing
                    OctavedNote oldOctavedNote = InstrumentSettings.getInstance().getStringTuning(stringNumber);

                    String oldNoteString = oldOctavedNote.getDisplayString(context.getResources(), MyApplication.getInstance().getFretboardAccidentalPreference());
                    // Both strings use the same accidental preference. Picking the same note and
                    // octave therefore leaves the settings untouched and skips the redraw.
                    if(!oldNoteString.equals(selectedNoteString))
                    {
                        InstrumentSettings.getInstance().setStringTuning(stringNumber, selectedOctavedNote);
                        ((TuningMenuActivity) context).updateNotes();
                    }

                    // Dismisses whether or not the tuning changed; the non-premium branch below
                    // leaves the dialog open.
                    dismiss();
                }
            });
        }
        else
        {
            setButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PremiumOfferDialog.openPremiumOfferDialog(context);
                    Toast.makeText(context, R.string.alternate_new_tuning_premium_string, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
