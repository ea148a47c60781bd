/*
 * Checks for environment-dependent features: whether every table in a reuse pack has a known
 * database type, and whether a replace-dataset utility class is loadable. It also removes a
 * configuration namespace by reflection.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.utils.DatabaseTypeManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.config.Configuration;
import com.fr.invoke.Reflect;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.Constants;

import java.util.List;
import java.util.Map;

public class CompatibleHelper {

    public static boolean supportAppPreview(ReusePack reusePack) {
        DataLayerBean bean = ((DataLayerBean) reusePack.getDataLayer().getInfo());
        if (bean != null) {
            List<DataLayerBean.TableInfoBean> tableInfos = bean.getTableInfos();
            // Preview needs at least one table and a recognised type for each one; a missing
            // data-layer bean or an empty table list gives false.
            return !tableInfos.isEmpty() && tableInfos.stream().allMatch(info -> parseType(info) != null);
        }
        return false;
    }

    public static boolean supportReplaceDataset() {
        try {
            Class.forName("com.fr.design.actions.replace.utils.ReplaceUtils");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void removeConfig(String nameSpace) {
        try {
            // Reads the registerTable field of ConfigContext by reflection; failures are logged,
            // not thrown.
            Map<String, Class<? extends Configuration>> registerTable = Reflect.on("com.fr.config.ConfigContext").get("registerTable");
            registerTable.remove(nameSpace);
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    public static DatabaseType parseType(DataLayerBean.TableInfoBean info) {
        if (StringUtils.isNotEmpty(info.getId())) {
            if (info.getId().contains(Constants.CONCAT_SIGN)) {
                // The part of the id before the first CONCAT_SIGN is used as the URL key; an empty
                // id or one without the sign gives null.
                String urlKey = info.getId().split(Constants.CONCAT_SIGN)[0];
                return DatabaseTypeManager.findDatabaseType(urlKey);
            }
        }
        return null;
    }
}
