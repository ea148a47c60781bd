package com.fr.plugin.app.reuse;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Connection;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.WorkSheet;
import com.fr.workspace.WorkContext;
import com.lorbenex.app.reuse.bean.AppExportBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** The package of the app "sales" with its one template (reportlets/demo/orders.cpt), made by the plug-in's export. */
public final class SalesPackage {

    /**
     * Only static helpers; never instantiated.
     */
    private SalesPackage() {
    }

    /** Exports the app into the current workspace as a package carrying the id (its "id", as the designer's export writes it), and hands back its bytes. */
    public static byte[] export(String id, String exportId) throws Exception {
        // A minimal WorkBook is enough for the export to find a file at the page's path.
        WorkContext.getWorkResource().write("reportlets/demo/orders.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        return export(id, exportId, null);
    }

    /**
     * Exports the app with the template already in reportlets/demo/orders.cpt; the id may be null, and an export
     * type (such as "2", the app's data in the package's own database) is passed on when given.
     */
    public static byte[] export(String id, String exportId, String exportType) throws Exception {
        Map<String, Object> page = new HashMap<>();
        // Page ids are relative to reportlets: "demo/orders.cpt" is reportlets/demo/orders.cpt.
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
        // A null id leaves the UUID property unset.
        if (id != null) {
            info.updateProperty(ReuseInfo.PropertyKeyV2.UUID.getNameInXML(), id);
        }
        // The entity type is taken from the bean's own target, so it always matches the
        // AppExportBean.
        info.updateProperty(ReuseInfo.PropertyKeyV2.ENTITY_TYPE.getNameInXML(), String.valueOf(bean.getTarget().getType()));
        bean.setInfo(info.toBean());
        ReuseExportOptions options = new ReuseExportOptions();
        // The target's id is named as the main content of the export.
        options.putOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, bean.getTarget().getId());
        if (exportType != null) {
            options.putOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, exportType);
        }
        bean.setOptions(options);
        bean.getExtraAttributes().put("exportId", exportId);
        bean.getExtraAttributes().put("metricInfo", "{}");
        ReuseExportResultSummaryBean result = ReuseServiceBridge.getInstance().export(bean);
        // A failed export shows its error items in the assertion message.
        assertTrue(String.valueOf(result.getErrorItems()), result.isSuccess());
        // The package is read back from the workspace path the result names.
        return WorkContext.getWorkResource().readFully(result.getReusePack().getPath());
    }

    /**
     * Writes a template at the path whose data set "orders" reads id, region and amount of the orders table over the
     * connection, with region and amount in its first row; like a template the designer saved, it carries its id
     * ("tpl-orders"), which the export check asks for.
     */
    public static void writeOrdersTemplate(String path, Connection connection) throws Exception {
        WorkBook book = new WorkBook();
        book.setTemplateID("tpl-orders");
        book.putTableData("orders", new DBTableData(connection, "select id, region, amount from orders"));
        WorkSheet sheet = new WorkSheet();
        // Column 0 and column 1 of row 0 hold region and amount.
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(0, 0, new DSColumn("orders", "region")));
        sheet.getCellCase().addCellElement(new DefaultTemplateCellElement(1, 0, new DSColumn("orders", "amount")));
        book.addReport("sheet1", sheet);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The book is serialized to bytes first, then written through the workspace so it lands
        // under the current workspace.
        book.export(out);
        WorkContext.getWorkResource().write(path, out.toByteArray());
    }
}
