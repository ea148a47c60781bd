/*
 * A single preview attribute whose preview is the scene's full data config with the marker styles
 * appended, so a change to a value such as the point shape rebuilds the data output. The scene is
 * passed as both arguments to the data definition.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.FCloneable;

import java.io.Serializable;

public class PreviewAttr4DataChange<T> extends SinglePreviewAttr<T> implements FCloneable, Serializable {
    public PreviewAttr4DataChange(T t, String... pathArr) {
        super(t, pathArr);
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object cloneObj) {
        if (uGeoLandScene.getDataDefinition() == null) {// 尚未选择数据选项卡
            return new JSONObject();
        }
        JSONObject jsonObject = uGeoLandScene.getDataDefinition().completeAttributeConfig(uGeoLandScene, uGeoLandScene);
        uGeoLandScene.getStyle().addMarkerStyle(jsonObject);
        return jsonObject;
    }
}
