/*
 * Shows a dialog with a number picker for choosing how many frets the instrument has. Premium
 * users save the picked value to the shared instrument settings and have the tuning menu refresh.
 * Other users get the premium offer and a toast instead. Which of the two click actions the set
 * button gets is decided once, when the dialog is built.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.view.Gravity;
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
import apps.plop.piggy.guitarscales.utilities.PremiumOfferDialog;

public class FretDialog extends VGSActionDialog
{
  public FretDialog(final Context context)
  {
    super(context);

    LinearLayout fretDialogBody;
    LayoutInflater layoutInflater = LayoutInflater.from(context);

    fretDialogBody = (LinearLayout)layoutInflater.inflate(R.layout.dialog_fret_number_selector, null);

    setTitleString(R.string.frets_string);
    // The body must be added before the findViewById lookups below, because the picker and the set
    // button live in the inflated body.
    addBody(fretDialogBody);

    TextView titleTextView = findViewById(android.R.id.title);

    // This dialog's layout may have no title view, so centering is skipped when it is absent.
    if (titleTextView != null)
    {
      titleTextView.setGravity(Gravity.CENTER);
    }

    final NumberPicker fretPicker = findViewById(R.id.fret_setter);
    fretPicker.setMinValue(1);
    fretPicker.setMaxValue(40);
    // Blocking descendant focus stops the picker's inner text field from taking focus, so the
    // count is changed by scrolling rather than typing.
    fretPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    fretPicker.setValue(InstrumentSettings.getInstance().getCurrentNumberOfFrets());

    TextView setFretBtn = findViewById(R.id.dialog_set_button_id);

    if (MyApplication.getInstance().isPremiumUser())
    {
      setFretBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          final int numberOfFrets = fretPicker.getValue();
          // The context passed to the constructor must be a TuningMenuActivity, or the cast on the
          // next line fails when the button is tapped.
          InstrumentSettings.getInstance().setCurrentNumberOfFrets(numberOfFrets);
          ((TuningMenuActivity)context).updateString();
          FretDialog.this.dismiss();
        }
      });
    }
    else
    {
      setFretBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          PremiumOfferDialog.openPremiumOfferDialog(context);
          Toast.makeText(context, R.string.fretboard_customization_premium_string, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
}
