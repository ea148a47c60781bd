/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

/** The property region at the right of the frame: named panes, shown by the editor's mode. */
public class EastRegionContainerPane extends JPanel {

    private static final EastRegionContainerPane INSTANCE = new EastRegionContainerPane();

    public enum PropertyMode {
        REPORT, REPORT_PARA, REPORT_FLOAT, FORM, FORM_REPORT, DUCHAMP_REPORT, AUTHORITY_EDITION, AUTHORITY_EDITION_DISABLED
    }

    public static final String KEY_CELL_ELEMENT = "cellElement";
    public static final String KEY_CELL_ATTR = "cellAttr";
    public static final String KEY_CONDITION_ATTR = "conditionAttr";
    public static final String KEY_HYPERLINK = "hyperlink";

    private final Map<String, JComponent> panes = new LinkedHashMap<>();
    private PropertyMode mode = PropertyMode.REPORT;
    private String currentPopupPane;

    private EastRegionContainerPane() {
        super(new BorderLayout());
    }

    public static EastRegionContainerPane getInstance() {
        return INSTANCE;
    }

    public PropertyMode getMode() {
        return mode;
    }

    public void switchMode(PropertyMode mode) {
        // This stub only records the mode; the real region also swaps which property panes it
        // shows.
        this.mode = mode;
    }

    public void replaceKeyPane(String key, JComponent pane) {
        panes.put(key, pane);
    }

    public JComponent getKeyPane(String key) {
        return panes.get(key);
    }

    public void replaceCellElementPane(JComponent pane) {
        replaceKeyPane(KEY_CELL_ELEMENT, pane);
    }

    public void replaceCellAttrPane(JComponent pane) {
        replaceKeyPane(KEY_CELL_ATTR, pane);
    }

    public void replaceConditionAttrPane(JComponent pane) {
        replaceKeyPane(KEY_CONDITION_ATTR, pane);
    }

    public void replaceHyperlinkPane(JComponent pane) {
        replaceKeyPane(KEY_HYPERLINK, pane);
    }

    public void showPopupPane(String key) {
        currentPopupPane = key;
    }

    public String getCurrentPopupPane() {
        return currentPopupPane;
    }

    public void clearCurrentPopupPane() {
        currentPopupPane = null;
    }

    public void hideAllPopupDialog() {
        currentPopupPane = null;
    }
}
