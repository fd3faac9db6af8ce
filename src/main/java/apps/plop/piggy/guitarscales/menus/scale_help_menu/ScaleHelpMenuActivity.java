package apps.plop.piggy.guitarscales.menus.scale_help_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import apps.plop.piggy.guitarscales.MyApplication;
import apps.plop.piggy.guitarscales.R;
import apps.plop.piggy.guitarscales.VisualGuitarScalesActivity;
import apps.plop.piggy.guitarscales.menus.scale_menu.ScaleMenuActivity;
import apps.plop.piggy.guitarscales.notes.Accidental;

/**
 * Handles the Settings menu. Controls the ScaleMenuActivity's UI state
 */
public class ScaleHelpMenuActivity extends VisualGuitarScalesActivity {

  /**
   * Return intent shared by every listener and by onBackPressed; each setResult call hands back
   * this same object, so its extras build up over the visit.
   */
  private Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scale_settings);

    final RadioGroup accidentalRadioGroup = findViewById(R.id.accidentalRadioGroup);
    final Switch chromaticScaleSwitch = findViewById(R.id.chromatic_scales_switch);

    // Depending on what the state was set to, some radio buttons will be on or will be off
    // This acknowledgement works both ways.
    switch (MyApplication.getInstance().getScaleAccidentalPreference()) {
      case NATURAL:
        accidentalRadioGroup.check(R.id.suggestedRadioBtn);
        break;
      case FLAT:
        accidentalRadioGroup.check(R.id.flatRadioBtn);
        break;
      case SHARP:
        accidentalRadioGroup.check(R.id.sharpRadioBtn);
        break;
      default:
        break;
    }

    // Attach a listener to check for changes in state
    accidentalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.suggestedRadioBtn:
            MyApplication.getInstance().setScaleAccidentalPreference(Accidental.NATURAL);
            break;
          case R.id.flatRadioBtn:
            MyApplication.getInstance().setScaleAccidentalPreference(Accidental.FLAT);
            break;
          case R.id.sharpRadioBtn:
            MyApplication.getInstance().setScaleAccidentalPreference(Accidental.SHARP);
            break;
          default:
            break;
        }
        // Flags the caller that the accidental spelling changed, so note labels need rebuilding.
        intent.putExtra("accidental_pref_key", true);
        setResult(1, intent);
      }
    });

    // Attach checker for on-change events of chromatic scale switch
    chromaticScaleSwitch.setChecked(MyApplication.getInstance().showChromaticScales());
    // The listener is attached only after setChecked, so the initial value does not count as a
    // user change.
    chromaticScaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        toggleChromaticScaleSwitch(isChecked);
      }
    });

    // Our return intent
    intent = new Intent();
  }

  @Override
  public void onBackPressed() {
    // Notify our calling activity that we need to update our settings
    intent.putExtra("ReturnAction", ScaleMenuActivity.ReturnAction.UPDATE_SETTINGS);
    // The result code is always 1, so the caller tells changes apart by the extras, not by the
    // code.
    setResult(1, intent);
    super.onBackPressed();
    overridePendingTransition(R.anim.stay, R.anim.slide_right_out);
  }

  public void closeSettingsMenu(View v) {
    onBackPressed();
  }


  /**
   * Stores the new chromatic setting and marks the result so the caller redraws.
   */
  private void toggleChromaticScaleSwitch(boolean state) {
    // Notify our parent that we need to update our UI
    intent.putExtra("chromatic_scales_key", true);
    setResult(1, intent);

    MyApplication.getInstance().setShowChromaticScales(state);
  }

  
}
