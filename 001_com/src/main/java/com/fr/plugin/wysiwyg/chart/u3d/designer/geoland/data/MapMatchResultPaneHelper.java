/*
 * Builds the map-match panels placed beside the area combo box of each data set pane in the
 * geo-land editor. Each factory returns an anonymous GeoLandMatchResultPane that answers the base
 * pane's questions by calling back, at use time, into the owning data pane for the geo URL and
 * definition, into that definition for the stored match result, and into the creating fields pane
 * for the table name. Point, cylinder and line panels read results keyed by UGeoLandDataDefinition
 * constants; area panels read them from the area definition, keyed by normal, bottom or a layer
 * index.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.data;

import com.fr.common.annotations.Compatible;
import com.fr.design.chartx.fields.diff.AreaMapDataSetFieldsPane;
import com.fr.design.chartx.fields.diff.LineMapDataSetFieldsPane;
import com.fr.design.chartx.fields.diff.PointMapDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.plugin.chart.map.data.MapMatchResult;
import com.fr.plugin.chart.type.MapType;
import com.fr.plugin.wysiwyg.chart.designer.comps.AreaNameAndMatchPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.AreaGeoLandDataDefinition;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.UGeoLandDataDefinition;

import javax.swing.JPanel;

@Compatible
public class MapMatchResultPaneHelper {
    /**
     * Adds a way to reach the whole UGeoLandDataDefinition, which every factory below supplies
     * from its data pane.
     */
    private static abstract class GeoLandMatchResultPane extends AreaNameAndMatchPane {
        GeoLandMatchResultPane(UIComboBox areaBox) {
            super(areaBox);
        }

        protected abstract UGeoLandDataDefinition dataDefinition();
    }

    /**
     * Match panel for point data: reads the POINT_DATA result and the table chosen in the point
     * fields pane.
     */
    public static JPanel createPointMapMatchPane(UIComboBox uiComboBox, final UGeoLandDataPane dataPane, final PointMapDataSetFieldsPane pointMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                // Called back each time, so it follows whichever scene the data pane is editing at
                // that moment.
                return dataPane.getDataDefinition();
            }

            @Override
            protected MapType mapType() {
                return MapType.POINT;
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getDataDefinition().getMapMatch(UGeoLandDataDefinition.POINT_DATA);
            }

            // Read from the fields pane that created this panel, so it reflects that pane's
            // current table.
            @Override
            protected String tableName() {
                return pointMapDataSetFieldsPane.getTableName();
            }
        };
    }

    /**
     * Same as the point panel except that it reads the CYLINDER_DATA result; it also reports the
     * point map type.
     */
    public static JPanel createCylinderMapMatchPane(UIComboBox uiComboBox, final UGeoLandDataPane dataPane, final PointMapDataSetFieldsPane pointMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                return dataPane.getDataDefinition();
            }

            @Override
            protected MapType mapType() {
                return MapType.POINT;
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getDataDefinition().getMapMatch(UGeoLandDataDefinition.CYLINDER_DATA);
            }

            @Override
            protected String tableName() {
                return pointMapDataSetFieldsPane.getTableName();
            }
        };
    }

    /**
     * Line data panel: reads the LINE_DATA result and the line fields pane's table, and also
     * reports the point map type.
     */
    public static JPanel createLineMapMatchPane(UIComboBox uiComboBox, final UGeoLandDataPane dataPane, final LineMapDataSetFieldsPane lineMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                return dataPane.getDataDefinition();
            }

            @Override
            protected MapType mapType() {
                return MapType.POINT;
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getDataDefinition().getMapMatch(UGeoLandDataDefinition.LINE_DATA);
            }

            @Override
            protected String tableName() {
                return lineMapDataSetFieldsPane.getTableName();
            }
        };
    }

    /**
     * Area panel for normal maps; it keeps the base pane's map type and level and reads the
     * NORMAL_DATA result of the area definition.
     */
    public static JPanel createNormalAreaMapMatchPane(UIComboBox uiComboBox, final AreaGeoLandDataPane dataPane, final AreaMapDataSetFieldsPane areaMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                return dataPane.getDataDefinition();
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getAreaData().getMapMatch(AreaGeoLandDataDefinition.NORMAL_DATA);
            }

            @Override
            protected String tableName() {
                return areaMapDataSetFieldsPane.getTableName();
            }
        };
    }

    /**
     * Area panel for the bottom data of drill maps, reading the BOTTOM_DATA result.
     */
    public static JPanel createBottomAreaMapMatchPane(UIComboBox uiComboBox, final AreaGeoLandDataPane dataPane, final AreaMapDataSetFieldsPane areaMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                return dataPane.getDataDefinition();
            }

            // Returns the fixed value -2, whereas the per-layer panels return their layer index.
            @Override
            protected int currentLevel() {
                return -2;
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getAreaData().getMapMatch(AreaGeoLandDataDefinition.BOTTOM_DATA);
            }

            @Override
            protected String tableName() {
                return areaMapDataSetFieldsPane.getTableName();
            }
        };
    }

    /**
     * One per drill layer; level, counted from 0, is both what currentLevel reports and the key of
     * the match result, so layer 2 reads getMapMatch(2).
     */
    public static JPanel createEachLayerAreaMapMatchPane(final int level, UIComboBox uiComboBox, final AreaGeoLandDataPane dataPane, final AreaMapDataSetFieldsPane areaMapDataSetFieldsPane) {
        return new GeoLandMatchResultPane(uiComboBox) {
            @Override
            protected UGeoLandDataDefinition dataDefinition() {
                return dataPane.getDataDefinition();
            }

            @Override
            protected int currentLevel() {
                return level;
            }

            @Override
            protected String geoUrl() {
                return dataPane.getGeoUrl();
            }

            @Override
            protected MapMatchResult mapMatchResult() {
                return dataPane.getAreaData().getMapMatch(level);
            }

            @Override
            protected String tableName() {
                return areaMapDataSetFieldsPane.getTableName();
            }
        };
    }
}
