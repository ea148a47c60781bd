/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;

import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.mainframe.backgroundpane.BackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.ImageBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;
import com.fr.general.Background;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * The background of a chart part: the fill type in a combo box, the chosen fill's settings in a
 * card below it and the alpha (0 to 100) of the fill. Subclasses change the fill types
 * (initList) and the rows (getPaneComponents).
 */
public class VanChartBackgroundPane extends JPanel {

    private static final int ALPHA_MAX = 100;

    protected List<BackgroundQuickPane> paneList;
    protected UIComboBox typeComboBox;
    protected JPanel centerPane;
    protected UINumberDragPane transparent;

    public VanChartBackgroundPane() {
        initComponents();
    }

    protected void initComponents() {
        paneList = new ArrayList<BackgroundQuickPane>();
        initList();
        String[] names = new String[paneList.size()];
        final CardLayout cardLayout = new CardLayout();
        centerPane = new JPanel(cardLayout);
        for (int i = 0; i < paneList.size(); i++) {
            names[i] = paneList.get(i).getTitle();
            centerPane.add(paneList.get(i), names[i]);
        }
        typeComboBox = new UIComboBox(names);
        typeComboBox.addActionListener(e -> {
            Object selected = typeComboBox.getSelectedItem();
            if (selected != null) {
                cardLayout.show(centerPane, selected.toString());
            }
        });
        transparent = new UINumberDragPane(0, ALPHA_MAX);
        setLayout(new BorderLayout());
        add(TableLayout4VanChartHelper.createGapTableLayoutPane(getPaneComponents()), BorderLayout.CENTER);
    }

    protected void initList() {
        paneList.add(new NullBackgroundQuickPane());
        paneList.add(new ColorBackgroundQuickPane());
        paneList.add(new ImageBackgroundQuickPane());
        paneList.add(new VanChartGradientPane());
    }

    protected Component[][] getPaneComponents() {
        return new Component[][]{
                {new UILabel(com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                {null, centerPane},
                {new UILabel(com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}
        };
    }

    /** Selects the first fill type that takes the background and shows its settings. */
    public void populate(GeneralInfo attr) {
        if (attr == null) {
            return;
        }
        Background background = attr.getBackground();
        for (int i = 0; i < paneList.size(); i++) {
            if (paneList.get(i).accept(background)) {
                paneList.get(i).populateBean(background);
                typeComboBox.setSelectedIndex(i);
                break;
            }
        }
        transparent.populateBean(attr.getAlpha() * ALPHA_MAX);
    }

    public void update(GeneralInfo attr) {
        if (attr == null) {
            return;
        }
        int index = typeComboBox.getSelectedIndex();
        attr.setBackground(index < 0 ? null : paneList.get(index).updateBean());
        attr.setAlpha((float) (transparent.updateBean() / ALPHA_MAX));
    }
}
