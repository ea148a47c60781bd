package com.fr.plugin.wysiwyg.chart.designer.comps.data;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.type.SortType;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shared pieces of the big-screen data panes: the sort choice (ascending, descending, original)
 * below the field rows.
 */
public class BigScreenDataUtils {

    /**
     * Horizontal gap between the sort label and the buttons.
     */
    private static final int LABEL_GAP = 20;

    private BigScreenDataUtils() {
    }

    /**
     * Three buttons for ORDER, REVERSE_ORDER and ORIGINAL, labelled by their display names; ORIGINAL is selected at first.
     */
    public static UIButtonGroup<SortType> createSortTypeButtonGroup() {
        // The button order follows this array; names and types must stay the same length and in
        // step by index.
        SortType[] types = {SortType.ORDER, SortType.REVERSE_ORDER, SortType.ORIGINAL};
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].toString();
        }
        UIButtonGroup<SortType> group = new UIButtonGroup<SortType>(names, types);
        // Selected explicitly so the group starts with one choice made.
        group.setSelectedItem(SortType.ORIGINAL);
        return group;
    }

    /**
     * The sort label at the left and the buttons filling the rest of the row.
     */
    public static JPanel createSortButtonGroupPane(UIButtonGroup<SortType> sortType) {
        JPanel panel = new JPanel(new BorderLayout(LABEL_GAP, 0));
        // The label keeps its own width; the buttons take the rest of the row.
        panel.add(new UILabel(Toolkit.i18nText("FR-Plugin_Design_Sort")), BorderLayout.WEST);
        panel.add(sortType, BorderLayout.CENTER);
        return panel;
    }
}
