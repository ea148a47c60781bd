/*
 * Builds the list of business entities referenced by an app's props map. Each pageList entry other
 * than a composition node has its id rooted under reportlets. The entry is kept only when a
 * registered entity type matches the path's suffix. Any failure during parsing discards partial
 * results and returns an empty list.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseAppDataParseHelper;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.talmeria.plugin.app.encapsulation.common.NodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReuseAppDataParserImpl implements ReuseAppDataParseHelper.IReuseAppDataParser {

    @Override
    public List<BizEntityBean> getBizEntityBeans(Map<String, Object> apps) {
        List<BizEntityBean> bizEntityBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = JSONObject.create(apps);
            JSONArray jsonArray = jsonObject.getJSONArray("pageList");
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i).optInt("nodeType") == NodeType.COMPOSITION.getIndex()) {
                    continue;
                }

                String path = jsonArray.getJSONObject(i).getString("id");
                // Ids that do not already start with reportlets get it joined in front.
                if (!path.startsWith("reportlets")) {
                    path = ReuseFileUtils.pathJoin("reportlets", path);
                }
                // Paths that match no entity type suffix are dropped without logging.
                BaseEntityType<?> baseEntityType = ExtensionManager.ENTITY_TYPES.matchSuffix(path);
                if (baseEntityType != null) {
                    bizEntityBeans.add(new BizEntityBean(path, baseEntityType.type()));
                }
            }
        } catch (Exception ex) {
            AppReuseLogger.getLogger().error("props parse failed.");
            // Clearing makes the result all-or-nothing, so no partial list is returned after an
            // error.
            bizEntityBeans.clear();
        }
        return bizEntityBeans;
    }
}
