/*
 * Assigns every business entity of an export a new uuid path before the export runs. The export's
 * app definition is read as a "pageList" of pages, and each page id is mapped to its app node path
 * with the "dec-plugin-page-tree/" prefix removed. An entity whose id, without its reportlets
 * prefix, is found in that map gets a uuid under the parent folder of its node path, falling back
 * to "/" when there is no parent. Entities not found in the map get a uuid under "resources".
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.exporter;

import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizExporterLifeCycle;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateBizEntityLifeCycle implements BizExporterLifeCycle {
    public static final UpdateBizEntityLifeCycle INSTANCE = new UpdateBizEntityLifeCycle();

    @Override
    public void before(ReuseExportContext context) {
        Map<String, Object> apps = context
                .getApps();
        // With no app definition, no entity uuid is changed at all.
        if (CollectionUtils.isEmpty(apps)) {
            return;
        }
        Map<String, String> templateMapping = initTemplateMapping(apps);
        context
                .getBizEntityMap()
                .values()
                .forEach(bizEntity -> {
                    final String basePath;
                    // The reportlets prefix is removed here so that the entity id matches the bare
                    // page ids read from pageList.
                    if (templateMapping.containsKey(ReuseFileUtils.removeReportletsPrefix(bizEntity.getId()))) {
                        basePath = ReuseFileUtils.getParentPath(templateMapping.get(ReuseFileUtils.removeReportletsPrefix(bizEntity.getId()))).orElse("/");
                    } else {
                        basePath = "resources";
                    }
                    // A random UUID is appended to the base path, giving each entity its own
                    // folder. For example, a node path "folder/page" yields "folder/" followed by
                    // a new UUID.
                    bizEntity.setUuid(ReuseFileUtils.pathJoin(
                            basePath,
                            ReuseCommonUtils.getUUID()
                    ));
                });
    }

    private Map<String, String> initTemplateMapping(final Map<String, Object> apps) {
        Map<String, String> tplMapping = new HashMap<>();
        // The apps map is wrapped as JSON and only its "pageList" array is read. When two pages
        // share an id, the later page's path wins.
        JSONArray jsonArray = JSONObject.create(apps).getJSONArray("pageList");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            tplMapping.put(
                    jsonObject.getString("id"),
                    StringUtils.removeStart(jsonObject.getString("appNodePath"), "dec-plugin-page-tree/")
            );
        }
        return tplMapping;
    }

    @Override
    public void after(ReuseExportContext context) {

    }

    @Override
    public String extensionKey() {
        return "Update_Biz_Entity";
    }
}
