/*
 * Builds the toolbar strip for a preview table: a clickable desensitization label, a separator and
 * a preview toggle button, laid out left to right. It holds no data of its own: clicks and toggles
 * are passed back to the owning AppPreviewTablePane, and that pane pushes display changes in
 * through setDesensitizationCount and dealWithTableDataType.
 */
package com.fr.plugin.app.reuse.tabledata.pane;

import com.fr.base.svg.IconUtils;
import com.fr.design.constants.UIConstants;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itoolbar.UIToolbar;
import com.fr.design.i18n.Toolkit;
import com.fr.design.menu.SeparatorDef;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

public class AppPreviewTableDesensitizationPane extends JPanel {
    /**
     * The i18n texts are resolved once, when the class loads.
     */
    private static final String DATA_DESENSITIZATION_CONFIG = Toolkit.i18nText("Fine-Design_Report_Desensitization_Config");
    private static final String LEFT_BRACKET = "(";
    private static final String RIGHT_BRACKET = ")";
    private static final String COUNT = Toolkit.i18nText("Fine-Design_Report_Desensitization_Count");
    private AppPreviewTablePane previewTablePane;
    private UILabel desensitizationLabel;
    private UIToggleButton previewToggle;

    public AppPreviewTableDesensitizationPane(AppPreviewTablePane previewTablePane) {
        this.previewTablePane = previewTablePane;
        initComponents();
    }


    private void initComponents() {
        // The order of the add calls sets the left-to-right order: label, separator, toggle.
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        add(initDesensitizationLabel());
        add(initToolBar());
        add(initPreviewButton());
    }


    private Component initDesensitizationLabel() {
        desensitizationLabel = new UILabel(DATA_DESENSITIZATION_CONFIG);
        desensitizationLabel.setForeground(UIConstants.NORMAL_BLUE);
        // Clicks are always passed to the preview pane; dealWithTableDataType changes only the
        // color, not this listener.
        desensitizationLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                previewTablePane.clickDesensitizationLabel();
            }
        });
        return desensitizationLabel;
    }


    private UIToolbar initToolBar() {
        ToolBarDef toolbarDef = new ToolBarDef();
        // The toolbar holds only a separator, used as a divider between the label and the button.
        toolbarDef.addShortCut(new ShortCut[]{SeparatorDef.DEFAULT});

        UIToolbar toolBar = ToolBarDef.createJToolBar();
        // With the border off, only the separator line is visible.
        toolBar.setBorderPainted(false);
        toolbarDef.updateToolBar(toolBar);
        return toolBar;
    }


    private UIToggleButton initPreviewButton() {
        // Both states use the same icon, and the button starts unselected.
        previewToggle = new UIToggleButton(new Icon[]{IconUtils.readIcon("/com/fr/design/images/m_file/preview"), IconUtils.readIcon("/com/fr/design/images/m_file/preview")}, true);
        previewToggle.setToolTipText(Toolkit.i18nText("Fine-Design_Report_Desensitization_Preview"));
        previewToggle.setSelected(false);
        // The model's desensitize status is flipped before the refresh so the redrawn table uses
        // the new status.
        previewToggle.addActionListener(e -> {
            previewTablePane.togglePreviewTableModelDesensitizeStatus();
            previewTablePane.refreshTable();
        });
        return previewToggle;
    }

    public void setDesensitizationCount(boolean desensitizeOpen, int count) {
        // With desensitization open and count 3 the label reads config text + "(3)" + count text;
        // when closed the count is ignored and only the config text shows.
        desensitizationLabel.setText(desensitizeOpen ? DATA_DESENSITIZATION_CONFIG + LEFT_BRACKET + count + RIGHT_BRACKET + COUNT : DATA_DESENSITIZATION_CONFIG);
    }

    public void dealWithTableDataType(boolean globalTableData) {
        // Global table data is shown in the disabled icon color, otherwise in the normal blue link
        // color.
        desensitizationLabel.setForeground(globalTableData ? UIConstants.DISABLED_ICON_COLOR : UIConstants.NORMAL_BLUE);
    }
}
