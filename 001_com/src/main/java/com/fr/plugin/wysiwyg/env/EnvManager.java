/*
 * Reads developer switches and path overrides from env.json in the environment home, and only
 * while the designer reports that debug mode is on. Each public query checks designerOpenDebug()
 * first and then reads the file again through jsonObject(), with no caching. Switches read false,
 * string lookups return the key itself and object lookups return null in any of these cases: debug
 * is off, the file is missing or unreadable, or any step throws.
 */
package com.fr.plugin.wysiwyg.env;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.cross.CrossDesignerHelper;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

public class EnvManager {
     public static boolean keepJxBrowserCrashFile() {
        return designerOpenDebug() && openDebug("keepJxBrowserCrashFile");
    }

    public static boolean isEditorEditOpenDebug() {
        return designerOpenDebug() && openDebug("editorEditOpenDebug");
    }

    public static boolean isEditorPreviewOpenDebug() {
        return designerOpenDebug() && openDebug("editorPreviewOpenDebug");
    }

    public static boolean notCloseTplWhenClickCloseButton() {
        return designerOpenDebug() && openDebug("notCloseTplWhenClickCloseButton");
    }

    public static boolean monitorVideoUseHttpTransport() {
        return designerOpenDebug() && openDebug("monitorVideoUseHttpTransport");
    }

    public static boolean showDevToolsAtBegin() {
        return designerOpenDebug() && openDebug("showDevToolsAtBegin");
    }

    public static String getWidgetHtmlPathCheckOpenDebug(String path) {
        return getValueCheckOpenDebug(path);
    }

    public static String getValueCheckOpenDebug(String key) {
        return designerOpenDebug() ? debugStringValue(key) : key;
    }

    public static JSONObject getObjectValueCheckOpenDebug(String key) {
        return designerOpenDebug() ? debugObjectValue(key) : null;
    }

    /**
     * Any Throwable counts as debug off, not just exceptions.
     */
    private static boolean designerOpenDebug() {
        try {
            return CrossDesignerHelper.getCrossDesignerOperate().isOpenDebug();
        } catch (Throwable ignore) {
            // ignore
        }
        return false;
    }

    /**
     * A missing file makes jsonObject() return null; the throw that follows is caught and reported
     * as false, as is an absent key.
     */
    private static boolean openDebug(String key) {
        try {
            JSONObject jsonObject = jsonObject();
            return jsonObject.optBoolean(key);
        } catch (Throwable ignore) {
            // ignore
        }
        return false;
    }

    private static String debugStringValue(String key) {
        try {
            JSONObject jsonObject = jsonObject();
            // An AtomicReference lets the lambda below overwrite the result, since captured locals
            // must be effectively final.
            final AtomicReference<String> result = new AtomicReference<String>(jsonObject.optString(key, key));
            // optString falls back to the key, so equality means there is no exact entry, or there
            // is one that maps the key to itself. In that case every entry key found inside the
            // key is substituted. Each replace starts from the original key, so only the last
            // match survives. Example: "widget/a.html" with {"widget":"/dev/w"} becomes
            // "/dev/w/a.html".
            if (StringUtils.equals(result.get(), key)) {
                // 没有完全匹配的键时，按包含的键做替换
                jsonObject.forEach(entry -> {
                    if (key.contains(entry.getKey())) {
                        result.set(key.replace(entry.getKey(), entry.getValue().toString()));
                    }
                });
            }
            return result.get();
        } catch (Throwable ignore) {
            // ignore
        }
        return key;
    }

    private static JSONObject debugObjectValue(String key) {
        try {
            JSONObject jsonObject = jsonObject();
            return jsonObject.optJSONObject(key);
        } catch (Throwable ignore) {
            // ignore
        }
        return null;
    }

    private static JSONObject jsonObject() {
        try {
            File file = new File(StableUtils.pathJoin(ProductConstants.getEnvHome(), "env.json"));
            try (InputStream fileInputStream = new FileInputStream(file)) {
                return new JSONObject(IOUtils.inputStream2String(fileInputStream));
            }
        } catch (Throwable ignore) {
            // ignore
        }
        return null;
    }
}
