/*
 * Turns server-side visual-report focus data into FocusPoint metrics submitted to the
 * MetricRegistry, and reports the installed visual-report plugin version. recordServerFocusPoint
 * decides how many points to emit from the focus type and the shape of the data. It stamps each
 * JSON payload with the plugin version and template id before submission. The stamping helpers
 * change JSONObject arguments in place and pass other values through unchanged.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;

import java.util.Iterator;

public class FineVisFocusPointHelper {
    public static void recordServerFocusPoint(FocusPointType focusType, String focusPointText, Object focusInfo, String visVersion, String templateId, long createTime, String forkID) {
        if (focusType == FocusPointType.UNDEFINED || focusInfo == null) {
            return;
        }
        // These two types produce a single point from the whole payload. F10001 also gets the
        // template creation time and fork id, but only when the payload is a JSONObject.
        if (focusType == FocusPointType.F10001 || focusType == FocusPointType.F10012) {
            FocusPoint point = FocusPoint.create(focusType.getType(), focusPointText, Original.PLUGIN);
            if (focusType == FocusPointType.F10001) {
                mixWithCreateTimeAndForkID(focusInfo, createTime, forkID);
            }
            point.setBody(mixWithFisVersionAndTemplateId(focusInfo, visVersion, templateId).toString());
            MetricRegistry.getMetric().submit(point);
        } else if (focusType.shouldMergeContent() && focusInfo instanceof JSONObject) {
            JSONObject objFocus = ((JSONObject) focusInfo);
            Iterator<String> iterator = objFocus.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                FocusPoint point = FocusPoint.create(focusType.getType(), focusPointText, Original.PLUGIN);
                point.setBody(mixWithFisVersionAndTemplateId(objFocus.get(key), visVersion, templateId).toString());
                MetricRegistry.getMetric().submit(point);
            }
        } else if (focusType.isFocusArray() && focusInfo instanceof JSONArray) {
            JSONArray arrayFocus = ((JSONArray) focusInfo);
            int len = arrayFocus.length();
            for (int i = 0; i < len; i++) {
                FocusPoint point = FocusPoint.create(focusType.getType(), focusPointText, Original.PLUGIN);
                point.setBody(mixWithFisVersionAndTemplateId(arrayFocus.get(i), visVersion, templateId).toString());
                MetricRegistry.getMetric().submit(point);
            }
        }
    }

    private static void mixWithCreateTimeAndForkID(Object focusInfo, long createTime, String forkID) {
        if (focusInfo instanceof JSONObject) {
            JSONObject focusJo = ((JSONObject) focusInfo);
            focusJo.put("visTemplateCreatedTime", createTime);
            focusJo.put("visTemplateForkId", forkID);
        }
    }

    /**
     * Stamps the object in place and returns the same object, so the caller's focusInfo is
     * modified too.
     */
    private static Object mixWithFisVersionAndTemplateId( Object info, String fvsVersion, String templateId) {
        if (info instanceof JSONObject) {
            ((JSONObject) info).put("visVersion", fvsVersion);
            ((JSONObject) info).put("templateId", templateId);
        }
        return info;
    }

    private static Object mixWithFisVersion( Object info, String fvsVersion) {

        if (info instanceof JSONObject) {
            ((JSONObject) info).put("visVersion", fvsVersion);
        }
        return info;
    }

    public static Object mixWithFisVersion( Object info) {
        return mixWithFisVersion(info, getVisVersion());
    }

    /**
     * 获取服务器环境可视化报表版本
     *
     * @return 可视化报表版本
     */
    public static String getVisVersion() {
        // When the plugin is not installed the marker is null, the call throws, and the catch
        // yields an empty string.
        try {
            return getInstalledPluginMarkerByID().getVersion();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取已安装的可视化报表插件标记
     *
     * @return 可视化报表插件标记，未安装时为null
     */
    private static PluginMarker getInstalledPluginMarkerByID() {
        PluginContext context = PluginManager.getContext("com.fr.plugin.wysiwyg.v11");
        if (context != null) {
            return context.getMarker();
        }
        return null;
    }
}
