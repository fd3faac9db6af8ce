/*
 * Common row actions for the instrument panel, implemented by both InstrumentEntry and
 * NewInstrumentEntry.
 */
package apps.plop.piggy.guitarscales.menus.tuning_menu.instrument_panel;

public interface InstrumentPanelEntry {
    void processSelect();
    void processHold();
}
