/*
 * Edits the background held in a chart's general info, behind a card layout whose cards can be
 * switched with a button group. createContentPane builds the card panel, asks addPlotPane to add
 * the cards (by default only the chart-area background) and asks addNorthPane to put the switcher
 * above them. populateBean and updateBean pass the general info to the VanChartBackgroundPane
 * created by addAreaPane and do nothing when it was never created. Subclasses change the cards,
 * titles or background pane by overriding the protected hooks.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.ImageBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;
import com.fr.van.chart.designer.component.background.VanChartGradientPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EBackgroundPane<T extends AbstractECharts> extends ExtendedScrollPane<T> {
    /**
     * Serves as both a button label and a card name, and the two must match for the switcher to
     * show that card.
     */
    protected static final String AREA = Toolkit.i18nText("Fine-Design_Chart_D_Chart_Area");

    private VanChartBackgroundPane backgroundPane;
    private JPanel centerPane;

    public EBackgroundPane() {
    }

    /**
     * 更新面板参数
     *
     * @param ob
     */
    @Override
    public void populateBean(T ob) {
        if (backgroundPane != null) {
            backgroundPane.populate(ob.getGeneralInfo());
        }
    }

    /**
     * 更新图表参数
     *
     * @param ob
     */
    @Override
    public void updateBean(T ob) {
        if (backgroundPane != null) {
            backgroundPane.update(ob.getGeneralInfo());
        }
    }

    @Override
    protected JPanel createContentPane() {
        centerPane = new JPanel(new CardLayout());

        addPlotPane(centerPane);

        JPanel contentPane = new JPanel(new BorderLayout(0, 4));
        addNorthPane(contentPane, centerPane);
        contentPane.add(centerPane, BorderLayout.CENTER);
        // Matte border in the inherited original colour, 5 pixels on the left and 10 on the right.
        contentPane.setBorder(BorderFactory.createMatteBorder(0, 5, 0, 10, original));

        return contentPane;
    }

    protected void addNorthPane(JPanel contentPane, JPanel centerPane) {
        // Labels and values are both the titles, so getSelectedItem yields a card name directly.
        final UIButtonGroup<String> group = new UIButtonGroup<>(titles(), titles());
        // The right inset shrinks as titles are added: one title gives 240 - 80 = 160 pixels, and
        // three give 0.
        group.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 240 - 80 * titles().length, original));
        group.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                CardLayout layout = (CardLayout) centerPane.getLayout();
                layout.show(centerPane, group.getSelectedItem());
            }
        });
        // Set after the listener is attached, so any change event it raises already switches the
        // card.
        group.setSelectedIndex(0);
        contentPane.add(group, BorderLayout.NORTH);
    }

    /**
     * Creates the pane that the bean methods use and registers it under AREA; a subclass whose
     * addPlotPane skips this call leaves backgroundPane null.
     */
    protected void addAreaPane() {
        backgroundPane = createVanChartBackgroundPane();
        centerPane.add(backgroundPane, AREA);
    }

    protected void addPlotPane(JPanel centerPane) {
        addAreaPane();
    }

    protected String[] titles() {
        return new String[]{AREA};
    }


    protected VanChartBackgroundPane createVanChartBackgroundPane(){
        return new VanChartBackgroundPane() {
            @Override
            protected Component[][] getPaneComponents() {
                return new Component[][]{
                        {null, null},
                        {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                        {null, centerPane}
                };
            }

            @Override
            protected void initList() {
                paneList.add(new NullBackgroundQuickPane());
                paneList.add(new ColorBackgroundQuickPane());
                paneList.add(new VanChartGradientPane());
                paneList.add(new ImageBackgroundQuickPane(false));
            }
        };
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Background");
    }
}
