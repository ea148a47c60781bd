/*
 * Defines the geoland chart type. It supplies a new chart with one default scene, the JavaScript
 * and CSS resources the page loads, and UGeoLandBridge as the wrapper name.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;

public class UGeoLandChartType extends AbstractChartType {
    @Override
    public AbstractChartWithData[] getChartTypes() {
        // A new chart is created on each call, so callers never share an instance.
        return new AbstractChartWithData[] {
            createNewChart()
        };
    }

    public static UGeoLandChart createNewChart() {
        UGeoLandChart chart = new UGeoLandChart();
        UGeoLandScene scene = new UGeoLandScene();
        // 默认地址通过ChartGEOJSONHelper获取
        scene.setGeoUrl(ChartGEOJSONHelper.getDefaultJSONURL());

        // The first scene's name is the localized scene text with 1 appended by string
        // concatenation.
        chart.getNameAndSceneList().add(new NameAndScene(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Scene") + 1, scene));
        return chart;
    }

    public String[] getRequiredJS() {
        // The list passes through compatibleJS before it is returned; entries are listed in the
        // order given here.
        return BigScreenUtils.compatibleJS(new String[]{
                "com/fr/plugin/wysiwyg/chart/js/utils.js",
                "com/fr/plugin/wysiwyg/chart/u3d/UnityLoader.js",
                "com/fr/plugin/wysiwyg/chart/js/EventDispatcherBridge.js",
                "com/fr/plugin/wysiwyg/chart/js/UGeoLandBridge.js",
                "com/fr/plugin/wysiwyg/chart/u3d/geolandwidget.js",
                "com/fr/plugin/wysiwyg/chart/u3d/geo-land.min.js",
                "com/fr/plugin/wysiwyg/chart/js/drill.min.js",
                "com/fr/plugin/wysiwyg/chart/js/switch.min.js",
                "com/fr/plugin/wysiwyg/chart/u3d/modules.js",
                "com/fr/plugin/wysiwyg/chart/u3d/mapshaper.js",
                "com/fr/plugin/wysiwyg/chart/u3d/geoland-formatter.js",
        });
    }

    public String[] getRequiredCss() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/css/switch.min.css"
        };
    }

    public String getWrapperName() {
        return "UGeoLandBridge";
    }
}
