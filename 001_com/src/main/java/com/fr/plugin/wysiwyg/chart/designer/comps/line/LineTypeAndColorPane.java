/*
 * Line pane built on CompatibleLineType values that copies the line type and colour between the
 * combo box, the colour box and a LineAttr.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.plugin.wysiwyg.chart.attr.line.LineAttr;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;

/**
 * 线条
 */
public class LineTypeAndColorPane extends AbstractLineTypeAndColorPane<CompatibleLineTypeComboBox> {

    @Override
    protected CompatibleLineTypeComboBox createLineComboBox() {
        return new CompatibleLineTypeComboBox(CompatibleLineType.values());
    }

    @Override
    protected boolean visibleColorComponent() {
        // Choosing NONE hides the colour row, and the base class then shrinks the preferred height
        // to that of the combo box.
        return getLineTypeComboBox().getSelectedItem() != CompatibleLineType.NONE;
    }

    public void populate(LineAttr lineAttr) {

        CompatibleLineType compatibleLineType = lineAttr.getLineType();
        getLineTypeComboBox().setSelectedItem(compatibleLineType);
        populateColor(lineAttr.getColor());
    }

    public void update(LineAttr lineAttr) {
        CompatibleLineType lineType = (CompatibleLineType) getLineTypeComboBox().getSelectedItem();
        lineAttr.setLineType(lineType);
        lineAttr.setColor(updateColor());
    }

}
