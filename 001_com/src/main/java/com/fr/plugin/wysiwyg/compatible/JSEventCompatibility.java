/*
 * Prepends a "use document" directive to template JavaScript that mentions names the sandbox now
 * handles differently, for templates whose version mark still needs these steps. compatible
 * returns early unless the JS_JQUERY step is needed. updateForbiddenKeys then starts from $ and
 * jQuery and adds document only when the JS_DOCUMENT step is also needed. The resulting key set is
 * applied to the template's page-load script and to each javascript action of each story widget,
 * and updateCode does the matching and editing in both places.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * @desc: 沙盘中新增 document 变量, 因此低版本中，如果代码中使用到了 document、$ 或 jQuery， 需要进行兼容
 *
 */
public class JSEventCompatibility {
    private static final CompatibleVersion JS_BAN_DOCUMENT_VERSION = CompatibleVersion.JS_DOCUMENT;
    
    private static final CompatibleVersion JS_BAN_JQUERY_VERSION = CompatibleVersion.JS_JQUERY;
    
    /**
     * A shared base set that updateForbiddenKeys copies before adding to, so this set itself is
     * never changed.
     */
    private static final HashSet<String> FORBIDDEN_KEYS = new HashSet<>(Arrays.asList("$", "jQuery"));
    
    public static void compatible(DuchampTemplate template) {
        // The JS_JQUERY version alone gates the whole pass; the JS_DOCUMENT version only decides,
        // in updateForbiddenKeys, whether document is matched as well.
        if (!FVSVersionManager.getInstance().needProcessDataCompatible(
                (TemplateVersionAttrMark) template.getAttrMark(TemplateVersionAttrMark.class.getSimpleName()),
                FVSVersionManager.getInstance().getDefaultVersion(JS_BAN_JQUERY_VERSION.getMinorVersion()))) {
            return;
        }
        Set<String> forbiddenKeys = updateForbiddenKeys(template);
        DuchampLoggerFactory.getCompatibleLogger().info(
                "fvs js event ban document & jquery compatible start: {}", template.getTplPath());
        compatibleInPageLoadEvent(template, forbiddenKeys);
        compatibleInWidgetJSEvent(template, forbiddenKeys);
        DuchampLoggerFactory.getCompatibleLogger().info(
                "fvs js event ban document & jquery compatible success: {}", template.getTplPath());
    }
    
    private static Set<String> updateForbiddenKeys(DuchampTemplate template) {
        Set<String> forbiddenKeys = new HashSet<>(FORBIDDEN_KEYS);
        // Example: a template that needs both steps is matched against $, jQuery and document,
        // while one that needs only the jQuery step is matched against $ and jQuery only.
        if(FVSVersionManager.getInstance().needProcessDataCompatible(
                (TemplateVersionAttrMark) template.getAttrMark(TemplateVersionAttrMark.class.getSimpleName()),
                FVSVersionManager.getInstance().getDefaultVersion(JS_BAN_DOCUMENT_VERSION.getMinorVersion()))
        ){
            forbiddenKeys.add("document");
        }
        return forbiddenKeys;
    }
    
    private static void compatibleInPageLoadEvent(DuchampTemplate template, Set<String> forbiddenKeys) {
        String pageLoadJS = template.getDuchampLoaded();
        template.setDuchampLoaded(updateCode(pageLoadJS, forbiddenKeys));
    }
    
    
    private static void compatibleInWidgetJSEvent(DuchampTemplate template, Set<String> forbiddenKeys) {
        JSONObject store = template.getStoreJO();
        
        // stories
        if (store.has("stories")) {
            JSONArray stories = store.optJSONArray("stories");
            
            for (int i = 0; i < stories.size(); i++) {
                JSONObject story = stories.optJSONObject(i);
                
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    
                    for (int j = 0; j < widgets.size(); j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        
                        if (widget.has("actions")) {
                            JSONArray actions = widget.optJSONArray("actions");
                            
                            for (int k = 0; k < actions.size(); k++) {
                                JSONObject action = actions.optJSONObject(k);
                                
                                // Only actions whose type is exactly javascript are rewritten, and
                                // the new code replaces the old value in the same action object.
                                String type = action.getString("type");
                                if (StringUtils.equals("javascript", type)) {
                                    action.put("code", updateCode(action.getString("code"), forbiddenKeys));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    private static String updateCode(String code, Set<String> forbiddenKeys) {
        // This is a plain substring test, not a token match, so any occurrence counts: a "$"
        // inside a string literal, or a word such as "documentation", also triggers the directive.
        boolean hasForbiddenKey = forbiddenKeys.stream().anyMatch(forbiddenKey -> StringUtils.contains(code, forbiddenKey));
        
        if (hasForbiddenKey) {
            // The directive is added only once, because code that already contains "use document"
            // comes back unchanged on repeated runs. For example, "$('#a').hide()" becomes "\"use
            // document\";\n$('#a').hide()".
            if (!StringUtils.contains(code, "use document")) {
                return "\"use document\";\n" + code;
            }
        }
        
        return code;
    }
}
