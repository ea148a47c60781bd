/*
 * Edits the data of a geo-land scene in four tabs, point, line, column and area, each holding a
 * data set pane, with AreaGeoLandDataPane as the area tab. populateBean remembers the scene and
 * loads its UGeoLandDataDefinition into the tabs; updateBean writes the tabs into a copy of that
 * definition and puts the copy on the scene. The match panels inside the tabs read the remembered
 * scene through getGeoUrl and getDataDefinition.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.data;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.chartx.fields.diff.LineMapDataSetFieldsPane;
import com.fr.design.chartx.fields.diff.PointMapDataSetFieldsPane;
import com.fr.design.chartx.single.DataSetPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.UGeoLandDataDefinition;
import com.fr.van.chart.map.designer.VanChartGroupPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UGeoLandDataPane extends BasicBeanPane<UGeoLandScene> {
    private DataSetPane pointMapDataSetFieldsPane;
    private DataSetPane cylinderDataSetFieldsPane;
    private AreaGeoLandDataPane areaGeoLandDataPane;
    private DataSetPane lineMapDataSetFieldsPane;
    /**
     * Set by populateBean and updateBean; until then the getters fall back to an empty URL and a
     * new definition.
     */
    private UGeoLandScene editingScene;
    public String getGeoUrl() {
        return editingScene == null ? "" : editingScene.getGeoUrl();
    }

    /**
     * With no scene or no definition, a new empty definition is made on each call and is not
     * stored.
     */
    public UGeoLandDataDefinition getDataDefinition() {
        if (editingScene != null && editingScene.getDataDefinition() != null) {
            return editingScene.getDataDefinition();
        }
        return new UGeoLandDataDefinition();
    }

    public UGeoLandDataPane() {
        initComps();
    }

    /**
     * Keeps editingScene, so the rebuilt area tab sizes its layer panes from the current scene's
     * geo URL.
     */
    public void reset() {
        this.removeAll();
        //重置后重新初始化
        initComps();
        // The whole child tree was replaced, so Swing must lay it out and paint it again.
        this.invalidate();
        this.validate();
        this.repaint();
    }

    private void initComps() {
        pointMapDataSetFieldsPane = new DataSetPane(new PointMapDataSetFieldsPane() {
            public JPanel createAreaPanel(UIComboBox areaBox) {
                return MapMatchResultPaneHelper.createPointMapMatchPane(areaBox, UGeoLandDataPane.this, this);
            }
        });
        cylinderDataSetFieldsPane = new DataSetPane(new PointMapDataSetFieldsPane() {
            public JPanel createAreaPanel(UIComboBox areaBox) {
                return MapMatchResultPaneHelper.createCylinderMapMatchPane(areaBox, UGeoLandDataPane.this, this);
            }
        });
        // area
        areaGeoLandDataPane = new AreaGeoLandDataPane(this);
        lineMapDataSetFieldsPane = new DataSetPane(new LineMapDataSetFieldsPane() {
            @Override
            protected JPanel createCenterPane() {
                getSeriesValueFieldComboBoxPane();
                return null;
            }

            public JPanel createAreaPanel(UIComboBox areaBox) {
                return MapMatchResultPaneHelper.createLineMapMatchPane(areaBox, UGeoLandDataPane.this, this);
            }
        });
        // Tab order is point, line, column, area; the names and panes arrays are matched by
        // position.
        VanChartGroupPane groupPane = new VanChartGroupPane(new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Point"),
                Toolkit.i18nText("FR-Plugin_Design_Line"),
                Toolkit.i18nText("FR-Plugin_Design_Column"),
                Toolkit.i18nText("FR-Plugin_Design_Area")
        }, new JPanel[]{
                pointMapDataSetFieldsPane,
                lineMapDataSetFieldsPane,
                cylinderDataSetFieldsPane,
                areaGeoLandDataPane
        }) {

        };
        this.setLayout(new BorderLayout());
        this.add(groupPane, BorderLayout.CENTER);
    }

    @Override
    public void populateBean(UGeoLandScene ob) {
        // Stored before the tabs are populated, since the area tab and the match panels read the
        // geo URL and definition through this scene.
        this.editingScene = ob;
        UGeoLandDataDefinition dataDefinition = ob.getDataDefinition();
        // A scene without a definition gets a new one attached, so the tabs have data to show.
        if (null == dataDefinition) {
            dataDefinition = new UGeoLandDataDefinition();
            ob.setDataDefinition(dataDefinition);
        }
        pointMapDataSetFieldsPane.populateBean(dataDefinition.getPointData().getDataSetDefinition());
        cylinderDataSetFieldsPane.populateBean(dataDefinition.getCylinderData().getDataSetDefinition());
        areaGeoLandDataPane.populate(dataDefinition.getAreaData());
        lineMapDataSetFieldsPane.populateBean(dataDefinition.getLineData().getDataSetDefinition());
    }

    @Override
    public void updateBean(UGeoLandScene ob) {
        UGeoLandDataDefinition dataDefinition = ob.getDataDefinition();
        // The tabs are written into a copy; if copying throws, including when the scene has no
        // definition, a new empty definition is filled instead.
        try {
            dataDefinition = (UGeoLandDataDefinition) dataDefinition.clone();
        } catch (Exception ignore) {
            dataDefinition = new UGeoLandDataDefinition();
        }

        dataDefinition.getPointData().setDataSetDefinition(pointMapDataSetFieldsPane.updateBean());
        dataDefinition.getCylinderData().setDataSetDefinition(cylinderDataSetFieldsPane.updateBean());
        areaGeoLandDataPane.update(dataDefinition.getAreaData());
        dataDefinition.getLineData().setDataSetDefinition(lineMapDataSetFieldsPane.updateBean());
        // The scene receives the filled copy and becomes the scene being edited.
        ob.setDataDefinition(dataDefinition);
        this.editingScene = ob;
    }

    @Override
    public UGeoLandScene updateBean() {
        return null;
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Data");
    }
}
