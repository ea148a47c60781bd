/*
 * Builds the area tab of the geo-land data editor, where the user picks a normal or a drill map
 * and, for drill maps, either one bottom data set or one data set per map layer. The owning
 * UGeoLandDataPane supplies the geo URL and the definition being edited, and the match panels made
 * through MapMatchResultPaneHelper read them back through the getters here. populate copies an
 * AreaGeoLandDataDefinition into the panes and update writes the panes back into one. The
 * per-layer panes are sized from the depth of the geo JSON tree and rebuilt in populate when that
 * depth changes.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.data;

import com.fr.chartx.data.field.diff.AreaMapColumnFieldCollection;
import com.fr.design.chartx.fields.diff.AreaMapDataSetFieldsPane;
import com.fr.design.chartx.single.DataSetPane;
import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.map.server.CompatibleGeoJSONTreeHelper;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIComboBoxGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.AreaGeoLandDataDefinition;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.DataSetDefinitionWithMapMatch;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.UGeoLandDataDefinition;
import com.fr.stable.StringUtils;
import com.fr.van.chart.map.designer.VanChartGroupPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

public class AreaGeoLandDataPane extends JPanel implements UIObserver {
    /**
     * Switches between normalDataPane (value false) and the drill pane (value true); its value is
     * the definition's drill flag.
     */
    private UIButtonGroupPane<Boolean> normalOrDrillPane;

    private DataSetPane normalDataPane;

    /**
     * Switches between bottomDataPane (value true) and allLayersWrapperPane (value false); its
     * value is the definition's from-bottom-data flag.
     */
    private UIComboBoxGroupPane<Boolean> bottomOrEachLayerPane;
    private DataSetPane bottomDataPane;
    /**
     * Created once and reused by every rebuild, which only swaps the group pane inside it, so the
     * drill tab that holds it stays valid.
     */
    private JPanel allLayersWrapperPane;
    /**
     * One pane per map layer, index i editing layer i; its length is the depth counted when the
     * panes were last built.
     */
    private DataSetPane[] allLayersDataPaneArray;

    private UGeoLandDataPane parent;
    /**
     * Set only by registerChangeListener; relayoutAllLayerPane attaches it to rebuilt layer panes.
     */
    private UIObserverListener listener;

    public String getGeoUrl() {
        return parent.getGeoUrl();
    }

    public UGeoLandDataDefinition getDataDefinition() {
        return parent.getDataDefinition();
    }

    public AreaGeoLandDataDefinition getAreaData() {
        return parent.getDataDefinition().getAreaData();
    }

    public AreaGeoLandDataPane(UGeoLandDataPane parent) {
        // Must be set before initComps, because building the layer panes asks the parent for the
        // geo URL.
        this.parent = parent;
        initComps();
    }

    private void initComps() {
        normalDataPane = new DataSetPane(new AreaMapDataSetFieldsPane() {
            public JPanel createAreaPanel(UIComboBox areaBox) {
                return MapMatchResultPaneHelper.createNormalAreaMapMatchPane(areaBox, AreaGeoLandDataPane.this, this);
            }
        });
        JPanel drillDataPane = createDrillDataPane();

        normalOrDrillPane = new UIButtonGroupPane<Boolean>(Toolkit.i18nText("Fine-Plugin_Map_Type"), new String[]{Toolkit.i18nText("Fine-Plugin_Map_Normal"), Toolkit.i18nText("Fine-Design_Chart_Drill_Map")}, new Boolean[]{false, true}, new JPanel[]{normalDataPane, drillDataPane}) {
            @Override
            protected void setNorthBorder(JComponent north) {
                north.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
            }
        };

        this.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        this.setLayout(new BorderLayout(0, 6));
        this.add(normalOrDrillPane, BorderLayout.CENTER);
    }

    private JPanel createDrillDataPane() {
        bottomDataPane = new DataSetPane(new AreaMapDataSetFieldsPane() {
            public JPanel createAreaPanel(UIComboBox areaBox) {
                return MapMatchResultPaneHelper.createBottomAreaMapMatchPane(areaBox, AreaGeoLandDataPane.this, this);
            }
        });
        // Fills allLayersWrapperPane before it is handed to bottomOrEachLayerPane below, which
        // needs it non-null.
        initAllLayerPane();

        bottomOrEachLayerPane = new UIComboBoxGroupPane<Boolean>(Toolkit.i18nText("Fine-Plugin_Drill_Map_Data_Layer"), new String[]{Toolkit.i18nText("Fine-Design_Chart_Bottom_Data_Sum"), Toolkit.i18nText("Fine-Design_Chart_Each_Layer_Data_Special")}, new Boolean[]{true, false}, new JPanel[]{bottomDataPane, allLayersWrapperPane}) {
            @Override
            protected void setNorthBorder(JComponent north) {
                north.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
            }
        };

        return bottomOrEachLayerPane;
    }

    /**
     * Counts map layers as the geo JSON tree depth plus one. An empty URL or no tree gives 1; for
     * a root whose deepest leaf is two levels down (root, provinces, cities) root.getDepth() is 2,
     * giving 3 layers.
     */
    private int getDepth(String geoUrl) {
        int depth = 1;
        if(StringUtils.isEmpty(geoUrl)) {
            return depth;
        }
        DefaultMutableTreeNode root = CompatibleGeoJSONTreeHelper.getNodeByJSONPath(geoUrl);
        if(root != null) {
            depth = root.getDepth() + 1;
        }
        return depth;
    }

    private void initAllLayerPane() {
        int depth = getDepth(getGeoUrl());
        String[] nameList = new String[depth];
        allLayersDataPaneArray = new DataSetPane[depth];
        for (int i = 0; i < depth; i++) {
            // Copied into a final local so each anonymous fields pane keeps its own layer index.
            final int level = i;
            // Tab names count from 1, so index 0 is shown as layer 1.
            nameList[i] = String.format("%s%d%s", Toolkit.i18nText("Fine-Design_Chart_Index_Article"), i + 1, Toolkit.i18nText("Fine-Design_Chart_Index_Layer"));
            allLayersDataPaneArray[i] = new DataSetPane(new AreaMapDataSetFieldsPane() {
                public JPanel createAreaPanel(UIComboBox areaBox) {
                    return MapMatchResultPaneHelper.createEachLayerAreaMapMatchPane(level, areaBox, AreaGeoLandDataPane.this, this);
                }
            });
        }
        VanChartGroupPane groupPane = new VanChartGroupPane(nameList, allLayersDataPaneArray) {
            @Override
            protected Border getButtonGroupBorder() {
                return BorderFactory.createEmptyBorder(0, 0, 0, 0);
            }
        };

        if (allLayersWrapperPane == null) {
            allLayersWrapperPane = new JPanel();
        }
        allLayersWrapperPane.add(groupPane);
    }

    private void relayoutAllLayerPane() {
        // Clears the old group pane first, because initAllLayerPane only appends to the wrapper.
        allLayersWrapperPane.removeAll();
        initAllLayerPane();
        // The rebuilt panes are new instances, so the stored listener is attached to them here
        // before validate lays out the new content.
        addListener(allLayersWrapperPane);
        allLayersWrapperPane.validate();
    }

    /**
     * Walks the component tree depth first and registers the listener on each descendant that is a
     * UIObserver; the container passed in is not registered itself.
     */
    private void addListener(Container parent) {
        for (Component component : parent.getComponents()) {
            if (component instanceof Container) {
                addListener((Container) component);
            }
            if (component instanceof UIObserver) {
                ((UIObserver) component).registerChangeListener(listener);
            }
        }
    }

    public void populate(AreaGeoLandDataDefinition dataDefinition) {
        // area
        normalOrDrillPane.populate(dataDefinition.isDrill());
        {
            // normal area
            bottomOrEachLayerPane.populate(dataDefinition.isFromBottomData());
            // normal
            normalDataPane.populateBean(dataDefinition.getNormalData().getDataSetDefinition());
            // bottom
            bottomDataPane.populateBean(dataDefinition.getBottomData().getDataSetDefinition());
            // all layer, update jpanel
            if(allLayersDataPaneArray.length != getDepth(getGeoUrl())) {
                // Runs when the scene's geo URL gives another depth than the panes were built
                // with: at construction no scene is set, so one pane is built, and a three-level
                // map then rebuilds the array with 3 panes.
                relayoutAllLayerPane();
            }
            // Only as many layers as there are panes are read, so entries for deeper layers stay
            // untouched.
            int len = allLayersDataPaneArray.length;
            for (int i = 0; i < len; i++) {
                DataSetDefinitionWithMapMatch dataSetDefinitionWithMapMatch = dataDefinition.getLayerData(i);
                // A missing layer entry is created and stored back, so populate also fills gaps in
                // the definition it is given.
                if(dataSetDefinitionWithMapMatch == null) {
                    dataSetDefinitionWithMapMatch = new DataSetDefinitionWithMapMatch(new AreaMapColumnFieldCollection());
                    dataDefinition.setLayerData(i, dataSetDefinitionWithMapMatch);
                }
                DataSetPane dataSetPane = allLayersDataPaneArray[i];
                dataSetPane.populateBean(dataSetDefinitionWithMapMatch.getDataSetDefinition());
            }
        }
    }

    /**
     * Mirrors populate, writing each pane into the given definition and adding an entry for any
     * layer that has none. It does not rebuild the layer panes, so it writes as many layers as
     * were last built.
     */
    public void update(AreaGeoLandDataDefinition dataDefinition) {
        // area
        dataDefinition.setDrill(normalOrDrillPane.update());
        {
            // normal area
            dataDefinition.setFromBottomData(bottomOrEachLayerPane.update());
            // normal
            dataDefinition.getNormalData().setDataSetDefinition(normalDataPane.updateBean());
            // bottom
            dataDefinition.getBottomData().setDataSetDefinition(bottomDataPane.updateBean());
            // all layer
            int len = allLayersDataPaneArray.length;
            for (int i = 0; i < len; i++) {
                DataSetDefinitionWithMapMatch dataSetDefinitionWithMapMatch = dataDefinition.getLayerData(i);
                if(dataSetDefinitionWithMapMatch == null) {
                    dataSetDefinitionWithMapMatch = new DataSetDefinitionWithMapMatch();
                    dataDefinition.setLayerData(i, dataSetDefinitionWithMapMatch);
                }
                DataSetPane dataSetPane = allLayersDataPaneArray[i];
                dataSetDefinitionWithMapMatch.setDataSetDefinition(dataSetPane.updateBean());
            }
        }
    }

    @Override
    public void registerChangeListener(UIObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }
}
