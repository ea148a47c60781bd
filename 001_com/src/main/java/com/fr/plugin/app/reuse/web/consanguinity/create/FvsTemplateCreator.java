/*
 * Builds a working copy of a session's template for lineage analysis and overlays the store
 * section of the supplied JSON data on it.
 */
package com.fr.plugin.app.reuse.web.consanguinity.create;

import com.lorbenex.consanguinity.custom.create.TemplateCreator;
import com.fr.invoke.Reflect;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.component.Store;

public class FvsTemplateCreator implements TemplateCreator<FvsTemplateData, DuchampTemplate> {

    public static final FvsTemplateCreator KEY = new FvsTemplateCreator();

    @Override
    public DuchampTemplate apply(String id, FvsTemplateData fvsTemplateData) {
        DuchampTemplate duchampTemplateOfSession = fvsTemplateData.getSessionIDInfo().getForm();

        boolean editMode4WebModule = TemplateVisitModeUtils.isEditMode4WebModule(fvsTemplateData.getSessionIDInfo().getSessionID());

        // Edit mode is switched on only when the session is in web edit mode and the thread is not
        // already in edit mode; this method does not clear it afterwards.
        if (editMode4WebModule && !TemplateVisitModeUtils.isEditMode()) {
            // 会话处于 Web 编辑模式时，克隆前同步切换为编辑模式
            TemplateVisitModeUtils.setEditMode(true);
        }

        DuchampTemplate template;
        // Cloning leaves the session's own template unchanged. If cloning is not supported, a new
        // template is created from the same path and the data source attributes are copied into
        // it.
        try {
            template = (DuchampTemplate) duchampTemplateOfSession.clone();
        } catch (CloneNotSupportedException e) {
            template = DuchampTemplate.createNeedStore(duchampTemplateOfSession.getTplPath());
            duchampTemplateOfSession.copyDataSourceAttr(template);
        }

        // When data has a store object, it replaces the copy's store, a new Store widget is set by
        // reflection, the stories are initialised again and collectResource is called; otherwise
        // the copy is returned unchanged.
        JSONObject store = new JSONObject(fvsTemplateData.getData()).optJSONObject("store");
        if (store != null) {
            template.setStoreJO(store);
            Reflect.on(template).set("storeWidget", new Store());
            template.initStories();
            Reflect.on(template).call("collectResource");
        }

        return template;
    }
}
