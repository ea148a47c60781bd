/*
 * Starts the server through the RunningServer rule, then checks the reuse engine it brings up. The
 * service behind ReuseServiceRPC must be ReuseServiceImpl, and the CPT entity type must be
 * registered. The test writes a template to the work folder and exports it to a package. It then
 * loads the package bytes into a new ResourceCenterImpl as an item and applies that item into
 * another folder. Success is checked both in the returned JSON and on disk.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import com.fr.workspace.WorkContext;
import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.bean.ReuseOptions;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.core.service.ReuseService;
import com.lorbenex.app.reuse.engine.service.ReuseServiceImpl;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.service.ReuseServiceRPC;
import com.lorbenex.resource.center.core.ResourceCenterImpl;
import com.lorbenex.resource.center.core.apply.LocalReuseRequest;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The reuse engine as the program starts it: the launcher's afterRun goes through AppShareWebPrepare
 * and AppShareEntry to AppReusePrepare, which fills the engine's registries and sets ReuseServiceRPC.
 * A template of the work folder is exported to a package by that service, and the package, kept in
 * the resource centre, is applied by ResourceApplierImpl, which reaches the service through
 * ReuseServiceRPC.
 */
public class ReuseEngineStartTest {

    /**
     * Path of the template in the work folder; serves both as the export target and as the main
     * content.
     */
    private static final String TEMPLATE = "reportlets/demo/sales.cpt";

    /**
     * A per-test rule, so the server starts before the test and after the BeforeClass method.
     */
    @Rule
    public RunningServer server = new RunningServer();

    @BeforeClass
    public static void database() {
        // Set in BeforeClass, so the value is in place before the rule starts the server.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive without open connections.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:reuse_engine_start;DB_CLOSE_DELAY=-1");
    }

    @Test
    public void startedEngineExportsATemplateAndAppliesThePackage() throws Exception {
        ReuseService service = ReuseServiceRPC.getInstance().get();
        // The message shows the actual service when it is of another type.
        assertTrue(String.valueOf(service), service instanceof ReuseServiceImpl);
        assertNotNull(ExtensionManager.ENTITY_TYPES.matchType(CPTEntityType.INSTANCE.type()));

        WorkContext.getWorkResource().write(TEMPLATE, "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        ReuseExportResultSummaryBean exported = service.export(exportBean());
        // On failure the message lists the export's error items.
        assertTrue(String.valueOf(exported.getErrorItems()), exported.isSuccess());
        // The package that the export wrote is read back as bytes from the work resource by its
        // path.
        byte[] pack = WorkContext.getWorkResource().readFully(exported.getReusePack().getPath());
        assertNotNull(pack);

        // The resource type is parsed from the CPT type's package suffix, so the centre files the
        // item under the type matching the package.
        ReuseResourceType packType = ReuseResourceType.parse(CPTEntityType.INSTANCE.packSuffix());
        ResourceCenterImpl centre = new ResourceCenterImpl();
        centre.reload(packType);
        // No path segments and no properties; the item's content is the package bytes.
        JSONObject item = centre.createItem(packType, new String[0], new HashMap<>(), new ByteArrayInputStream(pack));
        // Pulls the id out of the item's JSON text with a regex. The greedy leading .* keeps the
        // last "id":"…" pair; for example, {"id":"a1","name":"x"} gives a1. If nothing matches,
        // the text is left unchanged.
        String id = item.toString().replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        // the folder the user picks in the resource centre's apply dialog
        ReuseOptions options = new ReuseOptions();
        // The target folder is passed as an import option under the APPLY_DIR key.
        options.put(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR.getKey(), "reportlets/engine");
        JSONObject applied = centre.applyLocalTemplate(new LocalReuseRequest(id, packType, options));
        assertTrue(applied.toString(), applied.getBoolean("applySuccess"));
        // The file name is kept and the folder replaced, so demo/sales.cpt becomes
        // engine/sales.cpt.
        assertEquals("reportlets/engine/sales.cpt", applied.getString("templatePath"));
        // Checked on disk in the server's work folder as well as in the returned JSON.
        assertTrue(new File(server.work(), "reportlets/engine/sales.cpt").isFile());
    }

    private static BizExportBean exportBean() {
        BizExportBean bean = new BizExportBean();
        // The target is the template's path together with the CPT entity type.
        bean.setTarget(new BizEntityBean(TEMPLATE, CPTEntityType.INSTANCE.type()));
        Map<String, String> props = new HashMap<>();
        props.put(ReuseInfo.PropertyKeyV2.NAME.getNameInXML(), "sales");
        // The entity type is stored as its numeric type turned into text.
        props.put(ReuseInfo.PropertyKeyV2.ENTITY_TYPE.getNameInXML(), String.valueOf(CPTEntityType.INSTANCE.type()));
        bean.setInfo(new ReuseInfoBean(props));
        ReuseExportOptions options = new ReuseExportOptions();
        options.putOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, TEMPLATE);
        bean.setOptions(options);
        // A fixed export id for this run.
        bean.putAttr("exportId", "engine-start");
        return bean;
    }
}
