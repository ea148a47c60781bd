/*
 * Maps video file extensions to MIME types, and returns a template's opening video settings as a
 * separate copy, or defaults when the template has none.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.base.io.AttrMark;

import java.util.HashMap;
import java.util.Map;

public class OpenVideoUtils {
    public static String[] supportVideoExtensions;
    private static Map<String, String> extensionContentMap;

    static {
        extensionContentMap = new HashMap<>();
        extensionContentMap.put("webm", "video/webm");
        extensionContentMap.put("mp4", "video/mp4");
        extensionContentMap.put("ogg", "video/ogg");
        extensionContentMap.put("mov", "video/quicktime");

        // Built from the map's keys, so the array holds webm, mp4, ogg and mov in HashMap order,
        // not insertion order.
        supportVideoExtensions = extensionContentMap.keySet().toArray(new String[0]);
    }

    public static String getVideoContentType(String extension) {
        if (extensionContentMap.containsKey(extension)) {
            return extensionContentMap.get(extension);
        }
        // Unknown or null extensions fall back to webm; the lookup is case-sensitive, so "MP4"
        // also gets video/webm.
        return "video/webm";
    }

    /**
     * 获取模板中的开场视频设置
     * @param template 模板
     * @return 开场视频的设置
     */
    public static OpenVideoSettings getOpenVideoSettingsAttrFromTemplate(AttrMark template) {
        OpenVideoSettings openVideoSettings;
        // The assignment inside the condition fetches and null-checks the mark in one step.
        if (template != null && (openVideoSettings = (OpenVideoSettings) template.getAttrMark(OpenVideoSettings.XML_TAG)) != null) {
            openVideoSettings = openVideoSettings.clone();
        } else {
            openVideoSettings = new OpenVideoSettings();
        }
        return openVideoSettings;
    }
}
