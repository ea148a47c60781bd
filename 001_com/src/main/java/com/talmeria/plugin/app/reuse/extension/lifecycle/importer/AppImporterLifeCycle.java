/*
 * Rewrites the page entries of a pack's app data so that their ids point under the chosen apply
 * directory, then merges that data into the import result's apps. This happens only when the pack
 * info's generatePath is the string "2" and app data is present. The directory comes from the
 * APPLY_DIR option, or from the pack name when no options are given. Any failure is only logged,
 * and the result then lacks these apps.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.importer;

import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizImporterLifeCycle;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.Map;

public class AppImporterLifeCycle implements BizImporterLifeCycle {
    @Override
    public String extensionKey() {
        return "app importer";
    }

    @Override
    public void before(BizImportContext context) {
    }

    @Override
    public void after(BizImportContext context) {
        BizImportResult result = context.getResult();
        ReusePack reusePack = context.getReusePack();
        // replaceTemplatePath stores the rewritten pageList back into this map before the whole
        // map is merged into the result.
        Map<String, Object> appData = reusePack.getBizLayer().getAppLayer().getAppData();
        try {
            if ("2".equals(reusePack.readInfo().get("generatePath")) && appData != null) {
                String name = reusePack.readInfo().getName();
                if (context.getImportOptions() != null) {
                    name = context.getImportOptions().optOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, name);
                }
                replaceTemplatePath(appData, name);
                result.getApps().putAll(appData);
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "AppImporterLifeCycle execute failed.", e.getMessage());
        }
    }

    private void replaceTemplatePath(Map<String, Object> appData, String appDir) {
        // The rewritten page list is put back into appData explicitly at the end, so the caller
        // sees the change whatever create does with the map.
        JSONObject jsonObject = JSONObject.create(appData);
        JSONArray jsonArray = jsonObject.getJSONArray("pageList");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject pageData = jsonArray.getJSONObject(i);
            // By default the path is the last name of the page id. A non-empty appNodePath
            // replaces it, minus its dec-plugin-page-tree/ prefix.
            String path = ReuseFileUtils.getName(pageData.getString("id"));
            if (StringUtils.isNotEmpty(pageData.getString("appNodePath"))) {
                path = StringUtils.removeStart(pageData.getString("appNodePath"), "dec-plugin-page-tree/");
            }
            // Only paths with a suffix that ENTITY_TYPES recognises are rewritten; other pages
            // keep their id. For appDir reportlets/shop and a matching path orders/a, both id and
            // nodeContent become shop/orders/a.
            if (ExtensionManager.ENTITY_TYPES.matchSuffix(path) != null) {
                String finalPath = ReuseFileUtils.pathJoin(ReuseFileUtils.removeReportletsPrefix(appDir), path);
                pageData.put("id", finalPath);
                pageData.put("nodeContent", finalPath);
            }
        }
        appData.put("pageList", jsonArray.getList());
    }
}
