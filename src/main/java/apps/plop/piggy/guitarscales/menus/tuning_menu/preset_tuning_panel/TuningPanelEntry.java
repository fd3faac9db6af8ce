/*
 * Actions every tuning list row supports: tap, long press, and availability check.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.preset_tuning_panel;

public interface TuningPanelEntry {
   void processSelect();
   void processHold();
   boolean isUnlocked();
}
