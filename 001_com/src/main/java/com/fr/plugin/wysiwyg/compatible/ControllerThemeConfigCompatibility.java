/*
 * Fills in the styleConfig of templates whose style data has no controller theme settings.
 * compatible returns early unless CompatibleHelper reports that the template needs the
 * CONTROLLER_THEME_CONFIG step. It then reads the template's controller theme type, loads the
 * matching bundled JSON resource into a shared cache once per type, and writes that object into
 * the template's store as styleConfig. The static block fills the path map once, and the map is
 * only read afterwards.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.theme.ControllerThemeType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @desp: 历史的模板样式文件中不存在主题色配置，新版本为每份模板都配置了相关的主题色
 *        所以历史的模板，需要补全主题色信息
 *
 */
public class ControllerThemeConfigCompatibility {
    
    private static CompatibleVersion VERSION = CompatibleVersion.CONTROLLER_THEME_CONFIG;
    private static final String BLUE_THEME_PATH = "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_DEFAULT_BLUE.json";
    private static final String DARK_BLUE_THEME_PATH = "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_DEFAULT_DARK_BLUE.json";
    private static final String DARK_YELLOW_THEME_PATH = "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_DEFAULT_DARK_YELLOW.json";
    private static Map<ControllerThemeType, String> type2PathMap = new HashMap<>();
    /**
     * Shared by all calls and filled lazily under the class lock, with at most one entry per theme
     * type.
     */
    private static Map<ControllerThemeType, JSONObject> cache = new HashMap<>();
    
    static {
        type2PathMap.put(ControllerThemeType.BLUE, BLUE_THEME_PATH);
        type2PathMap.put(ControllerThemeType.DARK_BLUE, DARK_BLUE_THEME_PATH);
        type2PathMap.put(ControllerThemeType.DARK_YELLOW, DARK_YELLOW_THEME_PATH);
    }
    
    public static void compatible(DuchampTemplate duchampTemplate) {
        if (!CompatibleHelper.needCompatible(duchampTemplate, VERSION)) {
            return;
        }
        FineLoggerFactory.getLogger().info("start compatible controller theme");
        ControllerThemeType controllerThemeType = duchampTemplate.getThemeConfig().getControllerThemeType();
        // Double-checked lookup: the outer test avoids taking the lock once a type is cached, and
        // the inner test stops two threads that both missed from reading the resource twice.
        if (!cache.containsKey(controllerThemeType)) {
            synchronized (ControllerThemeConfigCompatibility.class) {
                if (!cache.containsKey(controllerThemeType)) {
                    // A type with no mapped path, or a read or parse failure, is only logged. The
                    // cache then stays empty for that type, so cache.get below yields null for
                    // this call and a later call tries again.
                    String path = type2PathMap.get(controllerThemeType);
                    try (InputStream inputStream = ContextIOUtils.IOUtils.readResource(path)) {
                        cache.put(controllerThemeType, new JSONObject(IOUtils.inputStream2String(inputStream)));
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().info(e.getMessage(), e);
                    }
                }
            }
        }
        JSONObject jsonObject = duchampTemplate.getStoreJO();
        jsonObject.put("styleConfig", cache.get(controllerThemeType));
        FineLoggerFactory.getLogger().info("start compatible controller theme");
    }
    
    
}
