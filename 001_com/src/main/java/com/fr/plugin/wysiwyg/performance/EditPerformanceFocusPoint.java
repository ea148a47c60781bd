/*
 * Wraps one set of edit-performance metrics as a design record. The static block registers this
 * class with the recorder when the class loads. Each instance then supplies three column values in
 * the same order as its three custom headers: the template id, the metrics map serialized to JSON,
 * and the plugin version.
 */
package com.fr.plugin.wysiwyg.performance;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecorderProvider;
import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;
import com.fr.plugin.cloud.analytics.json.JsonMapperProvider;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 编辑性能埋点记录
 */
@DesignTable(name = "fvsEditPerformance")
public class EditPerformanceFocusPoint extends BasicDesignRecord {
    static {
        DesignRecorderProvider.getRecorder().register(EditPerformanceFocusPoint.class);
    }

    private final String templateId;
    private final Map<String, Object> body;

    public EditPerformanceFocusPoint(String templateId, Map<String, Object> body) {
        this.templateId = templateId;
        this.body = body;
    }

    @Override
    public @NotNull String[] customHeaders() {
        return new String[]{"templateId", "body", "pluginVersion"};
    }

    @Override
    public @NotNull String[] customValues() {
        // The value order must match customHeaders position by position; body is serialized only
        // at this point, so changes made to the map before this call still show up.
        return new String[]{templateId, printMap(body), getPluginVersion()};
    }

    /**
     * Serialization errors are logged rather than thrown, so the record is still written, with an
     * empty string as its body.
     */
    public static String printMap(Map<String, Object> map) {
        String temp = "";
        try {
            temp = JsonMapperProvider.getMapper().writeValueAsString(map);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return temp;
    }
}
