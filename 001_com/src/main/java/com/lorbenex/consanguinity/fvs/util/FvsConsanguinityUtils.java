/*
 * Helpers for FVS consanguinity: rebuilding a template's background stories into a separate store,
 * asking the factory for a template's type, and forming a table id.
 */
package com.lorbenex.consanguinity.fvs.util;

import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityFactory;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.TemplateConsanguinityBuilder;
import com.fr.json.JSONArray;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;

public class FvsConsanguinityUtils {
    /**
     * If the backgroundStories array is missing, an empty Store is returned; otherwise the stories
     * are added in array order.
     */
    public static Store initBackgroundStories(DuchampTemplate template){
        Store backgroundStoreWidget = new Store();
        JSONArray storiesJSONArray = template.getStoreJO().getJsonArray("backgroundStories");
        if (storiesJSONArray != null){
            for (int i = 0; i < storiesJSONArray.length(); i++) {
                Story story = new Story(storiesJSONArray.getJSONObject(i));
                backgroundStoreWidget.addStory(story);
            }
        }
        return backgroundStoreWidget;
    }

    /**
     * Returns null when the factory has no builder for this path.
     */
    public static String getTemplateType(String path) {
        TemplateConsanguinityBuilder templateBuilder = ConsanguinityFactory.getTemplateBuilder(path);
        return templateBuilder == null ? null : templateBuilder.getType();
    }

    /**
     * Puts the template id first and joins with a dot, so template t1 and table ds1 give t1.ds1.
     */
    public static String getTemplateTableID(String tableDataName, String templateId) {
        return templateId + "." + tableDataName;
    }
}
