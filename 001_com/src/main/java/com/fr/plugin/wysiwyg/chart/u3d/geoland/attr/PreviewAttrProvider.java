/*
 * Contract for attribute parts that build their own preview JSON from the scene and one extra
 * argument.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;

public interface PreviewAttrProvider {
    /**
     * 返回对应预览属性
     *
     * @return 对应config的json对象
     */
    JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object cloneObj);
}
