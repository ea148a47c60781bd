package com.fr.plugin.app.reuse;

import com.fr.workspace.WorkContext;
import com.lorbenex.app.reuse.bean.AppExportBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** The package of the app "sales" with its one template (reportlets/demo/orders.cpt), made by the plug-in's export. */
public final class SalesPackage {

    private SalesPackage() {
    }

    /** Exports the app into the current workspace as a package carrying the id, and hands back its bytes. */
    public static byte[] export(String id, String exportId) throws Exception {
        WorkContext.getWorkResource().write("reportlets/demo/orders.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        return export(id, exportId, null);
    }

    /**
     * Exports the app with the template already in reportlets/demo/orders.cpt; the id may be null, and an export
     * type (such as "2", the app's data in the package's own database) is passed on when given.
     */
    public static byte[] export(String id, String exportId, String exportType) throws Exception {
        Map<String, Object> page = new HashMap<>();
        page.put("id", "demo/orders.cpt");
        page.put("nodeType", 1);
        List<Object> pages = new ArrayList<>();
        pages.add(page);
        Map<String, Object> apps = new HashMap<>();
        apps.put("applicationName", "sales");
        apps.put("pageList", pages);
        BizExportBean bean = new AppExportBean(apps);
        ReuseInfo info = ReuseInfo.create();
        info.updateProperty(ReuseInfo.PropertyKeyV2.NAME.getNameInXML(), "sales");
        if (id != null) {
            info.updateProperty(ReuseInfo.PropertyKeyV2.ID.getNameInXML(), id);
        }
        info.updateProperty(ReuseInfo.PropertyKeyV2.ENTITY_TYPE.getNameInXML(), String.valueOf(bean.getTarget().getType()));
        bean.setInfo(info.toBean());
        ReuseExportOptions options = new ReuseExportOptions();
        options.putOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, bean.getTarget().getId());
        if (exportType != null) {
            options.putOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, exportType);
        }
        bean.setOptions(options);
        bean.getExtraAttributes().put("exportId", exportId);
        bean.getExtraAttributes().put("metricInfo", "{}");
        ReuseExportResultSummaryBean result = ReuseServiceBridge.getInstance().export(bean);
        assertTrue(String.valueOf(result.getErrorItems()), result.isSuccess());
        return WorkContext.getWorkResource().readFully(result.getReusePack().getPath());
    }
}
