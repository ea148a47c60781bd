/*
 * Axis line pane that stores a line width and an arrow flag as one style in an axis line combo
 * box, converting in both directions through LineWidthType.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.design.gui.icombobox.LineComboBox;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLineAttr;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import com.fr.stable.CoreConstants;

public class AxisLineTypeAndColorPane extends AbstractLineTypeAndColorPane<LineComboBox> {

    @Override
    protected LineComboBox createLineComboBox() {
        return new LineComboBox(CoreConstants.LINE_STYLE_ARRAY_4_AXIS);

    }

    public void populate(AxisLineAttr lineAttr) {
        getLineTypeComboBox().setSelectedItem(lineAttr.getLineWidthType().getGulyType(lineAttr.isHasArrow()));
        populateColor(lineAttr.getColor());
    }

    public void update(AxisLineAttr lineAttr) {
        int select = getLineTypeComboBox().getSelectedLineStyle();
        lineAttr.setLineWidthType(LineWidthType.parseGuly(select));
        // Styles 21, 22 and 23 are the only selections saved with an arrow.
        lineAttr.setHasArrow(select == 21 || select == 22 || select == 23);
        lineAttr.setColor(updateColor());
    }
}
