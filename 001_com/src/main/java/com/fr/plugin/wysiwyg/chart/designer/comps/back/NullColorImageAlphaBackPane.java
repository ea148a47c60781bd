package com.fr.plugin.wysiwyg.chart.designer.comps.back;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.ImageBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;

import java.awt.Component;

import javax.swing.SwingConstants;

/**
 * Background pane offering no fill, a colour or an image, with the alpha row. The labels are
 * aligned by horizontalAlignment, left by default.
 */
public class NullColorImageAlphaBackPane extends VanChartBackgroundPane {

    @Override
    protected void initList() {
        // The three fill choices: none, a colour, an image.
        paneList.add(new NullBackgroundQuickPane());
        paneList.add(new ColorBackgroundQuickPane());
        paneList.add(new ImageBackgroundQuickPane(false));
    }

    @Override
    protected Component[][] getPaneComponents() {
        // The middle row has no label: the card of the chosen fill sits under the combo box.
        return new Component[][]{
                {createLabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                {null, centerPane},
                {createLabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}
        };
    }

    private UILabel createLabel(String text) {
        UILabel label = new UILabel(text);
        // Alignment is read once, when the label is made; a later change does not move existing
        // labels.
        label.setHorizontalAlignment(horizontalAlignment());
        return label;
    }

    /**
     * Alignment of the row labels, a SwingConstants value.
     */
    protected int horizontalAlignment() {
        // Subclasses override this to move every row label at once.
        return SwingConstants.LEFT;
    }
}
