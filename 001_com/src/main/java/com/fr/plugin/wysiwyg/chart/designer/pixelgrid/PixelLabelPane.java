/*
 * Label settings pane for the pixel grid chart that extends the fluid label pane with a layout
 * section. That section is placed between the detail and text style sections and offers an
 * inside/outside alignment choice. The alignment is read and written after the superclass has
 * handled the other label fields.
 */
package com.fr.plugin.wysiwyg.chart.designer.pixelgrid;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.attr.Label;
import com.fr.plugin.wysiwyg.chart.designer.fluid.FluidLabelPane;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class PixelLabelPane extends FluidLabelPane {
    /**
     * Created only in createAlignPane, which components() invokes, so populateLabel and
     * updateLabel rely on the sections having been built.
     */
    private UIButtonGroup<Align> alignUIButtonGroup;
    public PixelLabelPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        super(parent, paras);
    }
    @Override
    protected Component[][] components() {
        return new Component[][]{
                {createDetailPane(), null},
                {createAlignPane(), null},
                {createTextStylePane(), null},
        };
    }
    private JPanel createAlignPane() {
        // Button order maps the inside label to Align.INSIDE and the outside label to
        // Align.OUTSIDE.
        alignUIButtonGroup = new UIButtonGroup<Align>(new String[]{
                InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Inside"),
                InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Outside")},
                new Align[]{Align.INSIDE, Align.OUTSIDE});
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Layout_Position"), alignUIButtonGroup);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Layout"), panel);
    }
    @Override
    protected void populateLabel(Label label) {
        super.populateLabel(label);
        alignUIButtonGroup.setSelectedItem(label.getAlign());
    }

    @Override
    protected void updateLabel(Label label) {
        super.updateLabel(label);
        // Stores the selected Align, either INSIDE or OUTSIDE, on the label after the superclass
        // has written its own fields.
        label.setAlign(alignUIButtonGroup.getSelectedItem());
    }
}
