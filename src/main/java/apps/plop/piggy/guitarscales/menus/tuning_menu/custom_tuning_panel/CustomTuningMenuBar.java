/*
 * Top bar of the tuning menu, inflated from a right- or left-handed layout, whose label shows the
 * current fret count from InstrumentSettings. The count is read once in the constructor, and
 * TuningMenuActivity calls updateFretLabel after string changes to read it again. Numbers are
 * formatted with the default locale, so the digits follow the device's language.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.instrument.InstrumentSettings;

import java.util.Locale;

public class CustomTuningMenuBar extends LinearLayout
{
    private final TextView fretLabel;

    public CustomTuningMenuBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(!MyApplication.getInstance().isLefty())
        {
            inflater.inflate(R.layout.tuning_menu_top_bar_righty, CustomTuningMenuBar.this, true);
        }
        else
        {
            inflater.inflate(R.layout.tuning_menu_top_bar_lefty, CustomTuningMenuBar.this, true);
        }

        // Both layout variants need a view with this id, since the label is set right away.
        fretLabel = findViewById(R.id.fret_number_btn);
        fretLabel.setText(String.format(Locale.getDefault(), "%d", InstrumentSettings.getInstance().getCurrentNumberOfFrets()));
    }

    public void updateFretLabel()
    {
        fretLabel.setText(String.format(Locale.getDefault(), "%d", InstrumentSettings.getInstance().getCurrentNumberOfFrets()));
    }
}
