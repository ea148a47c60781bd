/*
 * Edits whether the carousel bar chart shows labels, and the content of its label items, both
 * stored on its CarouselBarGraphic. A change listener on the checkbox calls check, which shows or
 * hides the label content pane. createContentPane builds the controls, so it must run before
 * populateBean or updateBean.
 */
package com.fr.plugin.wysiwyg.chart.designer.carouselbar;

import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarGraphic;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.LabelItemContentPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CarouselBarLabelPane extends ExtendedScrollPane<CarouselBarChart> {
    private UICheckBox isLabelShow;
    private JPanel labelPane;

    private LabelItemContentPane labelItemContentPane;

    @Override
    public void populateBean(CarouselBarChart ob) {
        CarouselBarGraphic graphic = ob.getGraphic();
        // Changing the selection fires the change listener, so the content pane's visibility
        // follows the populated value.
        isLabelShow.setSelected(graphic.isUseLabel());
        labelItemContentPane.populate(graphic.getLabelItems());
    }

    @Override
    public void updateBean(CarouselBarChart ob) {
        CarouselBarGraphic graphic = ob.getGraphic();
        graphic.setUseLabel(isLabelShow.isSelected());
        // The label items are replaced with whatever the content pane returns, even when labels
        // are turned off.
        graphic.setLabelItems(labelItemContentPane.update());
    }


    private void check() {
        // Hiding the pane, rather than disabling it, lets the layout collapse the label content.
        labelPane.setVisible(isLabelShow.isSelected());
    }

    @Override
    protected JPanel createContentPane() {
        isLabelShow = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_Label"));
        isLabelShow.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                check();
            }
        });
        labelPane = createLabelContentPane();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(isLabelShow, BorderLayout.NORTH);
        panel.add(labelPane, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createLabelContentPane() {
        // The label items use the CAROUSEL_BAR hyperlink parameter set.
        labelItemContentPane = new LabelItemContentPane(HyperlinkParaFactory.CAROUSEL_BAR);
        Component[][] components = {
                {new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), labelItemContentPane}
        };
        JPanel pane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        // Wraps the text row in an expandable section that has a gap above its title.
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Content"), pane);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Label");
    }
}
