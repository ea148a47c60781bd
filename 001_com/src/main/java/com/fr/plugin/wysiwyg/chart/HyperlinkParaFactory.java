/*
 * Defines the hyperlink parameters offered for charts and groups them into one fixed array per
 * chart kind. Each parameter is an anonymous HyperLinkPara that supplies a display name, the
 * formula text a user writes, and the key path for reading the value out of a data point.
 * getHyperLinkEditorMap turns an array into a map from display name to compiled formula.
 * getParaIndex finds a parameter's position in an array by reference. All state is static and is
 * built once at class initialisation, and several arrays hold the same instances.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.BaseFormula;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.Inter;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is a single shared instance; VALUE, for example, sits in LINES3D_ON_GLOBE,
 * SLIDE_SHOW_MAP_TOOLTIP, ARC_COLUMN and CAROUSEL_PIE, so the same object can be found by
 * reference in any of them, and editing one constant changes every array that holds it.
 */
public class HyperlinkParaFactory {


    // 主要是用于map中的map表达式, 将formulaContent变成BaseFormula
    public static Map<String, BaseFormula> getHyperLinkEditorMap(HyperLinkPara[] hyperlinkParams) {
        // Keys are whatever getName returns, mostly localized text, so if two parameters in one
        // array had the same name the later put would overwrite the earlier. A HashMap keeps no
        // order, so callers that need array order must walk the array itself. An empty array
        // yields an empty map; a null array throws at the loop.
        Map<String, BaseFormula> map = new HashMap<>();
        for (HyperLinkPara hyperlinkParam : hyperlinkParams) {
            // Only the formula content is used, e.g. "X" for the X parameter, built into a
            // BaseFormula; the props path plays no part here.
            map.put(hyperlinkParam.getName(), BaseFormula.createFormulaBuilder().build(hyperlinkParam.getFormulaContent()));
        }
        return map;
    }

    /**
     * Matches by reference (==), not equals, so only the exact constant instance is found, and a
     * separate HyperLinkPara with identical fields is not. Example: getParaIndex(BAR3D, Y) returns
     * 1. A null params array throws at .length.
     */
    public static int getParaIndex(HyperLinkPara[] params, HyperLinkPara p){
        int len = params.length;
        for(int i = 0 ; i < len; i++){
            if(params[i] == p){
                return i;
            }
        }

        // Reached when no slot holds p, giving the same 0 as a match in the first slot, so a
        // caller cannot tell a miss from a first-place hit by the result alone.
        return 0;
    }

    /**
     * 超链接参数: 显示名称、公式内容以及数据中的取值路径
     */
    public final static HyperLinkPara NAME = new HyperLinkPara() {
        // getName calls the localization lookup on every call rather than storing a string.
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Name");
        }

        public String getFormulaContent() {
            return "NAME";
        }

        // getProps builds a fresh array on each call; the entries are the path into a data point,
        // here the single key "name".
        public String[] getProps() {
            return new String[]{"name"};
        }

        // NAME, AREANAME, SLIDE_MAP_AREA_NAME, SERIESNAME and DESCRIPTION override this to return
        // the string tag key; every other parameter keeps the base class behaviour.
        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    /**
     * VALUE, GLOBE_VALUE and SLIDE_MAP_VALUE share this label and the "VALUE" formula, but VALUE
     * reads the whole "value" entry while the others read one element inside it.
     */
    private final static HyperLinkPara VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Value");
        }

        public String getFormulaContent() {
            return "VALUE";
        }

        public String[] getProps() {
            return new String[]{"value"};
        }
    };


    private final static HyperLinkPara X = new HyperLinkPara() {
        public String getName() {
            return "x";
        }

        public String getFormulaContent() {
            return "X";
        }

        public String[] getProps() {
            // Path "value" then "0" picks element 0 of the value entry; Y and Z read elements 1
            // and 2, so BAR3D's three parameters split one value entry into its three positions.
            return new String[]{"value", "0"};
        }
    };

    private final static HyperLinkPara Y = new HyperLinkPara() {
        public String getName() {
            return "y";
        }

        public String getFormulaContent() {
            return "Y";
        }

        public String[] getProps() {
            return new String[]{"value", "1"};
        }
    };

    /**
     * Formula "Z" but the display name is the same localized value label as VALUE, so in BAR3D the
     * editor map key for Z is that label, not "z".
     */
    private final static HyperLinkPara Z = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Value");
        }

        public String getFormulaContent() {
            return "Z";
        }

        public String[] getProps() {
            return new String[]{"value", "2"};
        }
    };

    /**
     * LONGITUDE and LATITUDE read the same positions 0 and 1 as X and Y; with GLOBE_VALUE at
     * position 2 they cover the three elements of one value entry in BAR3D_ON_GLOBE.
     */
    public final static HyperLinkPara LONGITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Longitude");
        }

        public String getFormulaContent() {
            return "LONGITUDE";
        }

        public String[] getProps() {
            return new String[]{"value", "0"};
        }
    };

    public final static HyperLinkPara LATITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Latitude");
        }

        public String getFormulaContent() {
            return "LATITUDE";
        }

        public String[] getProps() {
            return new String[]{"value", "1"};
        }
    };

    /**
     * Same label and "VALUE" formula as VALUE, but reads element 2 of "value"; BAR3D_ON_GLOBE uses
     * this one and LINES3D_ON_GLOBE uses VALUE, so the same formula name reads different data
     * depending on the array.
     */
    private final static HyperLinkPara GLOBE_VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Value");
        }

        public String getFormulaContent() {
            return "VALUE";
        }

        public String[] getProps() {
            return new String[]{"value", "2"};
        }
    };

    public final static HyperLinkPara FROM_LONGITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_From_Longitude");
        }

        public String getFormulaContent() {
            return "FROM_LONGITUDE";
        }

        public String[] getProps() {
            // Three-step path: "value", its element 0, then that element's element 0. The four
            // FROM_/TO_ parameters read [0][0], [0][1], [1][0] and [1][1] of the value entry.
            return new String[]{"value", "0", "0"};
        }
    };

    public final static HyperLinkPara FROM_LATITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_From_Latitude");
        }

        public String getFormulaContent() {
            return "FROM_LATITUDE";
        }

        public String[] getProps() {
            return new String[]{"value", "0", "1"};
        }
    };

    public final static HyperLinkPara TO_LONGITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_To_Longitude");
        }

        public String getFormulaContent() {
            return "TO_LONGITUDE";
        }

        public String[] getProps() {
            return new String[]{"value", "1", "0"};
        }
    };

    public final static HyperLinkPara TO_LATITUDE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_To_Latitude");
        }

        public String getFormulaContent() {
            return "TO_LATITUDE";
        }

        public String[] getProps() {
            return new String[]{"value", "1", "1"};
        }
    };

    public final static HyperLinkPara AREANAME = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Area_Name");
        }

        public String getFormulaContent() {
            return "AREANAME";
        }

        public String[] getProps() {
            return new String[]{"areaName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    /**
     * Same label and formula as AREANAME, but the path first steps into "nextItem" before reading
     * "areaName"; SLIDE_SHOW_MAP uses this nested form while SLIDE_SHOW_MAP_TOOLTIP uses the flat
     * AREANAME.
     */
    private final static HyperLinkPara SLIDE_MAP_AREA_NAME = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Area_Name");
        }

        public String getFormulaContent() {
            return "AREANAME";
        }

        @Override
        public String[] getProps() {
            return new String[]{"nextItem", "areaName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    /**
     * Nested the same way: "nextItem", then "value", then element 0.
     */
    private final static HyperLinkPara SLIDE_MAP_VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Value");
        }

        public String getFormulaContent() {
            return "VALUE";
        }

        public String[] getProps() {
                return new String[]{"nextItem", "value", "0"};
            }
        };

    public final static HyperLinkPara SERIESNAME = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Series_Name");
        }

        public String getFormulaContent() {
            return "SERIESNAME";
        }

        public String[] getProps() {
            return new String[]{"seriesName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    public final static HyperLinkPara DESCRIPTION = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Description");
        }

        public String getFormulaContent() {
            return "DESCRIPTION";
        }

        public String[] getProps() {
            return new String[]{"description"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    /**
     * Reads "carouselKey" under the label it shares with KPI_NAME; the two sit in different arrays
     * (METER and KPI), so their equal names never meet in one editor map.
     */
    private final static HyperLinkPara METER_NAME = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Design_Display");
        }

        public String getFormulaContent() {
            return "METER_NAME";
        }

        public String[] getProps() {
            return new String[]{"carouselKey"};
        }
    };

    /**
     * Shared by METER_GRAPHIC and METER, where getParaIndex reports 0 and 1 respectively.
     */
    public final static HyperLinkPara INDEX_VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Index_Value");
        }

        public String getFormulaContent() {
            return "INDEX_VALUE";
        }

        public String[] getProps() {
            return new String[]{"indicatorValue"};
        }
    };

    public final static HyperLinkPara GOAL_VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Goal_Value");
        }

        public String getFormulaContent() {
            return "GOAL_VALUE";
        }

        public String[] getProps() {
            return new String[]{"goalValue"};
        }
    };

    public final static HyperLinkPara PERCENTAGE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Percentage");
        }

        public String getFormulaContent() {
            return "PERCENTAGE";
        }

        public String[] getProps() {
            return new String[]{"percentage"};
        }
    };

    public final static HyperLinkPara CATEGORY = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Server_Category_Name");
        }

        public String getFormulaContent() {
            return "CATEGORY";
        }

        public String[] getProps() {
            return new String[]{"category"};
        }
    };

    /**
     * Same formula "NAME" and path "name" as NAME, but a different label and no tag-key override.
     */
    private final static HyperLinkPara KPI_NAME = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Design_Display");
        }

        public String getFormulaContent() {
            return "NAME";
        }

        public String[] getProps() {
            return new String[]{"name"};
        }
    };

    private final static HyperLinkPara KPI_VALUE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("FR-Plugin_Design_KPI_Value");
        }

        public String getFormulaContent() {
            return "VALUE";
        }

        public String[] getProps() {
            return new String[]{"value"};
        }
    };

    /**
     * Formula "INDEX_VALUE" and label match INDEX_VALUE, but the path is "index" rather than
     * "indicatorValue"; FLUID uses this one.
     */
    private final static HyperLinkPara FLUID_VALUE = new HyperLinkPara(){
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Server_Index_Value");
        }

        public String getFormulaContent() {
            return "INDEX_VALUE";
        }

        public String[] getProps() {
            return new String[]{"index"};
        }
    };

    /**
     * CATALOG_NAME and CATALOG_CONTENT read the same "name" and "value" keys as NAME and VALUE,
     * but expose the formulas NODE_NAME and NODE_VALUE.
     */
    private final static HyperLinkPara CATALOG_NAME = new HyperLinkPara(){
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Design_Node_Name");
        }

        public String getFormulaContent() {
            return "NODE_NAME";
        }

        public String[] getProps() {
            return new String[]{"name"};
        }
    };

    private final static HyperLinkPara CATALOG_CONTENT = new HyperLinkPara(){
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Design_Node_Content");
        }

        public String getFormulaContent() {
            return "NODE_VALUE";
        }

        public String[] getProps() {
            return new String[]{"value"};
        }
    };

    private final static HyperLinkPara PARTICLE_COUNTER_TITLE = new HyperLinkPara() {
        public String getName() {
            return Inter.getLocText("Fine-Engine_Chart_Map_Title");
        }

        public String getFormulaContent() {
            return "TITLE";
        }

        public String[] getProps() {
            return new String[]{"name"};
        }
    };

    private final static HyperLinkPara PARTICLE_COUNTER_VALUE = new HyperLinkPara() {
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Design_Count");
        }

        public String getFormulaContent() {
            return "COUNT";
        }

        public String[] getProps() {
            return new String[]{"value"};
        }
    };

    /**
     * Sole entry of GROUP_MAP_3D; reads "title" inside "nextItem", whereas PARTICLE_COUNTER_TITLE,
     * with the same label and formula, reads "name" directly.
     */
    private final static HyperLinkPara GROUP_MAP_3D_TITLE = new HyperLinkPara(){
        public String getName() {
            return Inter.getLocText("Fine-Engine_Chart_Map_Title");
        }

        public String getFormulaContent() {
            return "TITLE";
        }

        public String[] getProps() {
            return new String[]{"nextItem", "title"};
        }
    };

    private final static HyperLinkPara INDEX = new HyperLinkPara(){
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Design_Index");
        }

        public String getFormulaContent() {
            return "INDEX";
        }

        public String[] getProps() {
            return new String[]{"index"};
        }
    };

    /**
     * Same formula "PERCENTAGE" and path "percentage" as PERCENTAGE, with a progress label;
     * CAROUSEL_BAR uses this one while CAROUSEL_PIE uses PERCENTAGE.
     */
    private final static HyperLinkPara PROGRESS = new HyperLinkPara(){
        public String getName() {
            return  Inter.getLocText("FR-Plugin_Design_Progress");
        }

        public String getFormulaContent() {
            return "PERCENTAGE";
        }

        public String[] getProps() {
            return new String[]{"percentage"};
        }
    };



    /**
     * 默认是三个维度
     */
    public final static HyperLinkPara[] BAR3D = {
            HyperlinkParaFactory.X, HyperlinkParaFactory.Y, HyperlinkParaFactory.Z
    };

    /**
     * Array order fixes the indices getParaIndex reports: LONGITUDE 0, LATITUDE 1, NAME 2,
     * GLOBE_VALUE 3.
     */
    public final static HyperLinkPara[] BAR3D_ON_GLOBE = {
            HyperlinkParaFactory.LONGITUDE, HyperlinkParaFactory.LATITUDE, HyperlinkParaFactory.NAME, HyperlinkParaFactory.GLOBE_VALUE
    };

    /**
     * VALUE here reads the whole "value" entry, next to four parameters that each read one nested
     * element of that same entry.
     */
    public final static HyperLinkPara[] LINES3D_ON_GLOBE = {
            HyperlinkParaFactory.FROM_LONGITUDE, HyperlinkParaFactory.FROM_LATITUDE, HyperlinkParaFactory.TO_LONGITUDE, HyperlinkParaFactory.TO_LATITUDE, HyperlinkParaFactory.NAME, HyperlinkParaFactory.VALUE
    };

    /**
     * Flat-path counterpart of SLIDE_SHOW_MAP; all four display names differ, so each becomes its
     * own editor map key.
     */
    public final static HyperLinkPara[] SLIDE_SHOW_MAP_TOOLTIP = {
            HyperlinkParaFactory.AREANAME, HyperlinkParaFactory.SERIESNAME, HyperlinkParaFactory.VALUE ,HyperlinkParaFactory.DESCRIPTION
    };

    /**
     * Both entries start their path at "nextItem", unlike the tooltip array above.
     */
    public final static HyperLinkPara[] SLIDE_SHOW_MAP = {
            HyperlinkParaFactory.SLIDE_MAP_AREA_NAME , HyperlinkParaFactory.SLIDE_MAP_VALUE
    };

    public final static HyperLinkPara[] METER_GRAPHIC = {
            HyperlinkParaFactory.INDEX_VALUE, HyperlinkParaFactory.GOAL_VALUE, HyperlinkParaFactory.PERCENTAGE
    };

    public final static HyperLinkPara[] METER = {
      HyperlinkParaFactory.METER_NAME, HyperlinkParaFactory.INDEX_VALUE
    };

    /**
     * Single entry, so getParaIndex returns 0 whether or not the parameter passed is FLUID_VALUE.
     */
    public static final HyperLinkPara[] FLUID = {
            HyperlinkParaFactory.FLUID_VALUE
    };

    public static final HyperLinkPara[] ARC_COLUMN = {
            HyperlinkParaFactory.CATEGORY, HyperlinkParaFactory.VALUE
    };

    /**
     * KPI_NAME and KPI_VALUE read "name" and "value", the same keys as NAME and VALUE, under their
     * own labels.
     */
    public static final HyperLinkPara[] KPI = {
            HyperlinkParaFactory.KPI_NAME, HyperlinkParaFactory.KPI_VALUE
    };

    public static final HyperLinkPara[] CATALOG = {
            HyperlinkParaFactory.CATALOG_NAME, HyperlinkParaFactory.CATALOG_CONTENT
    };

    public static final HyperLinkPara[] PARTICLE_COUNTER = {
            HyperlinkParaFactory.PARTICLE_COUNTER_TITLE, HyperlinkParaFactory.PARTICLE_COUNTER_VALUE
    };

    public static final HyperLinkPara[] GROUP_MAP_3D = {
            HyperlinkParaFactory.GROUP_MAP_3D_TITLE
    };

    /**
     * INDEX reads "index" like FLUID_VALUE, but with its own label and the formula "INDEX";
     * KPI_VALUE supplies the value with the KPI label.
     */
    public static final HyperLinkPara[] CAROUSEL_BAR = {
            HyperlinkParaFactory.INDEX, HyperlinkParaFactory.CATEGORY, HyperlinkParaFactory.KPI_VALUE
            , HyperlinkParaFactory.GOAL_VALUE, HyperlinkParaFactory.PROGRESS
    };

    /**
     * PERCENTAGE sits first here, so getParaIndex(CAROUSEL_PIE, PERCENTAGE) returns 0, the same
     * result as a miss.
     */
    public static final HyperLinkPara[] CAROUSEL_PIE = {
            HyperlinkParaFactory.PERCENTAGE, HyperlinkParaFactory.SERIESNAME, HyperlinkParaFactory.VALUE
    };
}
