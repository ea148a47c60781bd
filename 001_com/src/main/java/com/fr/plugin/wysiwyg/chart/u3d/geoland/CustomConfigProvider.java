/*
 * Extension point through which plugins add their own entries to the final geoland config JSON;
 * each call receives the provider, an index and the config.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.chart.ChartWebParaProvider;
import com.fr.json.JSONObject;
import com.fr.stable.fun.mark.Immutable;

/**
 * 当前接口用于自定义geoland的配置文件
 */
public interface CustomConfigProvider extends Immutable {

    String MARK_STRING = "U3DCustomConfigProvider";

    int CURRENT_LEVEL = 1;

    /**
     * 对最终的配置文件配置个性化内容
     */
    void putCustomConfig(ChartWebParaProvider provider, int index, JSONObject config);

}
