package com.fr.plugin.wysiwyg.chart.designer.comps.label;

import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 标签-常规内容面板: one check box per hyperlink parameter, saying whether that item shows in the
 * label. Any change by the user marks the pane dirty.
 */
public class LabelItemContentPane extends JPanel {

    private final List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
    /**
     * The items last populated, so update keeps each item's format.
     */
    private List<ETooltipItem> populatedItems = new ArrayList<ETooltipItem>();
    private boolean dirty;

    public LabelItemContentPane(HyperLinkPara[] paras) {
        int count = paras == null ? 0 : paras.length;
        // At least one row, so a null or empty parameter list gives a pane with no check boxes.
        this.setLayout(new GridLayout(Math.max(1, count), 1, 0, 2));
        for (int i = 0; i < count; i++) {
            JCheckBox checkBox = new JCheckBox(paras[i].getName());
            // Only user clicks fire action events, so setSelected in populate does not mark the
            // pane dirty.
            checkBox.addActionListener(e -> dirty = true);
            checkBoxes.add(checkBox);
            this.add(checkBox);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Items and check boxes are paired by position, up to the shorter list.
     */
    public void populate(LabelItems labelItems) {
        // Null counts as no items, so update later builds every item with the default format.
        populatedItems = labelItems == null ? new ArrayList<ETooltipItem>() : labelItems.getItemList();
        // With 3 items and 5 check boxes, the first 3 boxes are set and the last 2 keep their
        // state.
        for (int i = 0, len = Math.min(populatedItems.size(), checkBoxes.size()); i < len; i++) {
            checkBoxes.get(i).setSelected(populatedItems.get(i).isEnable());
        }
    }

    /**
     * A new item list with one item per check box; an item populated before keeps its format.
     */
    public LabelItems update() {
        List<ETooltipItem> items = new ArrayList<ETooltipItem>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            // With 3 populated items and 5 boxes, items 0-2 keep their formats and items 3-4 get a
            // new default one.
            ETooltipItem item = i < populatedItems.size()
                    ? new ETooltipItem(true, populatedItems.get(i).getFormat()) : new ETooltipItem(true);
            // update does not clear dirty; the caller resets it with setDirty.
            item.setEnable(checkBoxes.get(i).isSelected());
            items.add(item);
        }
        LabelItems labelItems = new LabelItems();
        labelItems.setItemList(items);
        return labelItems;
    }
}
