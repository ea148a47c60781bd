/*
 * Swing editor for the data-source and perspective settings of a GroupMapChart's GroupMapGeo. The
 * constructor stacks a geo-URL section above a section where the user picks automatic or custom
 * perspective distance; the distance spinner row shows only in custom mode. populateBean copies
 * the geo's URL, mode and distance into the controls. updateBean writes them back, but skips the
 * URL when the stored one is deprecated.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.chart.map.server.CompatibleGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.geo.GeoUrlPane;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapGeo;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupMapSourceChoosePane extends JPanel  {

    private GeoUrlPane geoUrlPane;
    private UIButtonGroup<Integer> perspectiveDistanceButton; // 透视距离设置的按钮
    private UISpinner perspectiveDistanceSpinner; // 透视距离设置的数值
    private JPanel perspectiveDistanceSpinnerPane; // 透视距离设置的选择更多

    /**
     * Lower-bound and step constants handed to the distance spinner when createMapPlayStatusPane
     * builds it.
     */
    private static final double SPINNER_MIN_VALUE = 50;
    private static final double SPINNER_DELTA_VALUE = 50;

    public GroupMapSourceChoosePane() {
        this.geoUrlPane = new GeoUrlPane();
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
        double[] columnSize = {230};
        double[] rowSize = {-2, -2};

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(geoUrlPane, BorderLayout.CENTER);
        JPanel basePane = TableLayout4VanChartHelper.createExpandablePaneWithTitle(
                Toolkit.i18nText("Fine-Design_Report_Basic"), panel);

        // Two rows, one per section: the basic geo-URL section first, then the perspective section
        // returned by createMapPlayStatusPane.
        Component[][] components = {
                {basePane},
                {createMapPlayStatusPane()},
        };
        JPanel contentPane = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
        this.add(contentPane,BorderLayout.CENTER);
    }

    private JPanel createMapPlayStatusPane() {
        double[] rowSize = {-2, -2};
        double[] columnSize1 = {60, 155};
        double[] columnSize2 = {60, -1, 20};

        // Index 0 means automatic and index 1 means custom; the listener, populateBean and
        // updateBean all rely on this order.
        perspectiveDistanceButton = new UIButtonGroup(
                new String[]{Toolkit.i18nText("Fine-Design_Chart_Automatic"), Toolkit.i18nText("Fine-Design_Chart_Custom")});
        perspectiveDistanceButton.setSelectedIndex(0);
        perspectiveDistanceSpinner = new UIIntervalSpinner(SPINNER_MIN_VALUE, Double.MAX_VALUE, SPINNER_DELTA_VALUE, 2000);

        Component[][] perspectiveDistanceButtonComponent = {
                {null, null},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Perspective_Distance")), perspectiveDistanceButton}
        };
        Component[][] perspectiveDistanceSpinnerComponent = {
                {null, null, null},
                {null, perspectiveDistanceSpinner, new UILabel(Toolkit.i18nText("FR-Plugin_Design_PX"))}
        };

        JPanel perspectiveDistanceButtonPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                perspectiveDistanceButtonComponent, rowSize, columnSize1);
        perspectiveDistanceSpinnerPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                perspectiveDistanceSpinnerComponent, rowSize, columnSize2);
        JPanel playStatusPane = new JPanel(new BorderLayout());
        playStatusPane.add(perspectiveDistanceButtonPane, BorderLayout.NORTH);
        playStatusPane.add(perspectiveDistanceSpinnerPane, BorderLayout.CENTER);
        playStatusPane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 8));
        // Keeps the spinner row in step with the mode: picking custom (index 1) shows it, and
        // picking automatic hides it.
        perspectiveDistanceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                perspectiveDistanceSpinnerPane.setVisible(perspectiveDistanceButton.getSelectedIndex() == 1);
            }
        });
        // Sets the starting visibility: index 0 was just selected, so the spinner row starts
        // hidden until custom is chosen.
        perspectiveDistanceSpinnerPane.setVisible(perspectiveDistanceButton.getSelectedIndex() == 1);
        repaint();

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Play_Status"), playStatusPane);
    }

    public void populateBean(GroupMapChart groupMapChart) {
        GroupMapGeo groupMapGeo = groupMapChart.getGroupMapGeo();
        geoUrlPane.populate(groupMapGeo.getGeoUrl());

        // Maps the boolean to the button order: true gives 0 (automatic) and false gives 1
        // (custom).
        perspectiveDistanceButton.setSelectedIndex(groupMapGeo.isAutoPerspectiveDistance() ? 0 : 1);
        perspectiveDistanceSpinner.setValue(groupMapGeo.getPerspectiveDistance());
        // Visibility is recomputed here directly, so the spinner row matches the loaded mode
        // whether or not the selection made in code reaches the action listener.
        perspectiveDistanceSpinnerPane.setVisible(perspectiveDistanceButton.getSelectedIndex() == 1);
        repaint();
    }

    public void updateBean(GroupMapChart groupMapChart) {
        GroupMapGeo groupMapGeo = groupMapChart.getGroupMapGeo();
        // A stored URL that CompatibleGEOJSONHelper reports as deprecated is left as it is, so
        // edits in the URL pane are not saved for it; any other URL is replaced by the pane's
        // value.
        if (!CompatibleGEOJSONHelper.isDeprecated(groupMapGeo.getGeoUrl())) {
            groupMapGeo.setGeoUrl(geoUrlPane.update());
        }

        groupMapGeo.setAutoPerspectiveDistance(perspectiveDistanceButton.getSelectedIndex() == 0);
        // The spinner value is stored in both modes, so a custom distance is kept when the user
        // switches to automatic and back.
        groupMapGeo.setPerspectiveDistance(perspectiveDistanceSpinner.getValue());
    }

}
