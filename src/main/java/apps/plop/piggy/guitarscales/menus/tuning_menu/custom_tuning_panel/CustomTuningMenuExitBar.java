/*
 * Bottom bar whose cancel button leaves the tuning menu by calling the host activity's
 * onBackPressed. Cancelling therefore sends the same result intent and plays the same slide
 * animation as the back key. The cast requires the bar to sit inside a TuningMenuActivity.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.custom_tuning_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.menus.tuning_menu.TuningMenuActivity;

public class CustomTuningMenuExitBar extends LinearLayout
{
    public CustomTuningMenuExitBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.tuning_menu_exit_bar, CustomTuningMenuExitBar.this, true);

        Button cancelBtn = findViewById(R.id.tuning_menu_cancel_btn_id);
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((TuningMenuActivity) getContext()).onBackPressed();
            }
        });
    }
}
