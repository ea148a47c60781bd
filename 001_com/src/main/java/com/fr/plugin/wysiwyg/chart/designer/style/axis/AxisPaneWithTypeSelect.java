/*
 * Edits a chart axis by letting the user choose between a category pane and a value pane, with a
 * combo box that holds one card per axis kind. The two sub-panes are built first and handed to the
 * combo pane as its card list, category first and value second. That order is what populateBean's
 * index 0 or 1 selects. Loading fills both cards from the same axis, so switching the kind keeps
 * the values already entered.
 */
package com.fr.plugin.wysiwyg.chart.designer.style.axis;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.beans.FurtherBasicBeanPane;
import com.fr.design.gui.frpane.UIComboBoxPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.type.AxisType;
import com.fr.plugin.wysiwyg.chart.attr.EAxis;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AxisPaneWithTypeSelect extends BasicBeanPane<EAxis> {

    private UIComboBoxPane axisTypePane;
    private StringAxisPane stringAxisPane;
    private NumberAxisPane numberAxisPane;

    public AxisPaneWithTypeSelect() {
        initComponents();
    }

    private void initComponents() {
        // Both sub-panes are created before the combo pane so that initPaneList hands it non-null
        // cards.
        this.stringAxisPane = new StringAxisPane();
        this.numberAxisPane = new NumberAxisPane();

        this.axisTypePane = new UIComboBoxPane<EAxis>() {
            protected String title4PopupWindow() {
                return null;
            }

            protected void initLayout() {
                this.setLayout(new BorderLayout(0, 6));

                JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                        Toolkit.i18nText("Fine-Design_Chart_Type"), this.jcb);
                northPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
                this.add(northPane, BorderLayout.NORTH);

                this.add(cardPane, BorderLayout.CENTER);
            }

            @Override
            protected List<FurtherBasicBeanPane<? extends EAxis>> initPaneList() {
                List list = new ArrayList();
                list.add(stringAxisPane);
                list.add(numberAxisPane);
                return list;
            }
        };

        this.add(this.axisTypePane);
    }

    public void populateBean(EAxis ob) {
        // Index 0 is the string pane and 1 the number pane, matching initPaneList; any axis type
        // other than category opens the number pane.
        this.axisTypePane.setSelectedIndex(ob.getAxisType() == AxisType.AXIS_CATEGORY ? 0 : 1);
        this.stringAxisPane.populateBean(ob);
        this.numberAxisPane.populateBean(ob);
    }

    public EAxis updateBean() {
        // The cast relies on every card in initPaneList producing an EAxis.
        return (EAxis) this.axisTypePane.updateBean();
    }

    protected String title4PopupWindow() {
        return null;
    }
}
