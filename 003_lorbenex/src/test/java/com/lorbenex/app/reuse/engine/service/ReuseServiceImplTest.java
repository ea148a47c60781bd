/*
 * Runs export and apply through ReuseServiceImpl against a temporary local workspace, and also
 * checks a package folder view, the resource centre and a shop download. setUp writes a minimal
 * template, registers the CPT entity type, PLAIN_ANALYZER and CPTInnerExporter, then calls
 * BasicReusePrepare.prepare and builds the shared service; tearDown unregisters the entity type
 * and the analyser. Each export test builds its request with exportBean under its own export id,
 * reads the resulting package back from the work resource, and inspects or applies it. The
 * resource-centre and shop tests set ResourceCenterExtensions.REUSE_ENV to a ResourceCentreEnv and
 * clear it in a finally block.
 */
package com.lorbenex.app.reuse.engine.service;

import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.base.directory.ZipDirectory;
import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalyzer;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.export.ReuseExportStageValue;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.fr.biz.CPTInnerExporter;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.start.BasicReusePrepare;
import com.fr.main.impl.WorkBook;
import com.fr.workspace.WorkContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Export of a template to a reuse package in the temp folder, then applying that package, through
 * ReuseServiceImpl as BasicReusePrepare sets it up. The template's analysis is a plain one here
 * (the XML tree analyser cannot be built yet), the business-layer exporter is the real one.
 */
public class ReuseServiceImplTest {

    /**
     * A workspace-relative path: setUp writes it, and exportBean uses it both as the export target
     * and as the main content option.
     */
    private static final String TEMPLATE = "reportlets/demo/sales.cpt";

    /**
     * Ignores its input and answers with an analysis whose target is an empty WorkBook; accept and
     * getKey limit it to CPT entities.
     */
    private static final BizExportAnalyzer PLAIN_ANALYZER = new BizExportAnalyzer() {
        @Override
        public BizExportAnalysis analyse(BizAnalyseWrapper target) {
            BizExportAnalysis analysis = new BizExportAnalysis();
            analysis.setTarget(new WorkBook());
            return analysis;
        }

        @Override
        public boolean accept(BizEntity entity) {
            return entity.getType() == CPTEntityType.INSTANCE;
        }

        @Override
        public BaseEntityType<?> getKey() {
            return CPTEntityType.INSTANCE;
        }
    };

    /**
     * Shared by every test and created in setUp after prepare.
     */
    private static ReuseServiceImpl service;

    @BeforeClass
    public static void setUp() throws Exception {
        // A fresh folder for each run, so the template and the packages written under temp/reuse
        // start from nothing.
        File work = Files.createTempDirectory("reuse-export").toFile();
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()));
        // The template body is a bare WorkBook element, which PLAIN_ANALYZER does not parse.
        WorkContext.getWorkResource().write(TEMPLATE, "<WorkBook xmlVersion=\"1\"/>".getBytes(StandardCharsets.UTF_8));
        // The entity type, analyser and exporter are registered before BasicReusePrepare.prepare
        // runs and before the service is built.
        CPTEntityType.INSTANCE.register();
        ExtensionManager.EXPORT_ANALYZER.register(PLAIN_ANALYZER);
        ExtensionManager.EXPORTER.register(new CPTInnerExporter());
        BasicReusePrepare.prepare();
        service = new ReuseServiceImpl();
    }

    @AfterClass
    public static void tearDown() {
        // Removes from the ExtensionManager registries the analyser and entity type that setUp
        // added.
        ExtensionManager.EXPORT_ANALYZER.unregister(PLAIN_ANALYZER);
        ExtensionManager.ENTITY_TYPES.unRegister(CPTEntityType.INSTANCE);
    }

    /**
     * Builds an export request for TEMPLATE as a CPT entity. The info properties give the package
     * name sales and the entity type code as a decimal string, and MAIN_CONTENT points at the
     * template. The exportId attribute is what result.getExportId and queryStage report against,
     * so each test passes a different id to keep their stages apart.
     */
    private static BizExportBean exportBean(String exportId) {
        BizExportBean bean = new BizExportBean();
        bean.setTarget(new BizEntityBean(TEMPLATE, CPTEntityType.INSTANCE.type()));
        Map<String, String> props = new HashMap<>();
        props.put(ReuseInfo.PropertyKeyV2.NAME.getNameInXML(), "sales");
        props.put(ReuseInfo.PropertyKeyV2.ENTITY_TYPE.getNameInXML(), String.valueOf(CPTEntityType.INSTANCE.type()));
        bean.setInfo(new ReuseInfoBean(props));
        ReuseExportOptions options = new ReuseExportOptions();
        options.putOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, TEMPLATE);
        bean.setOptions(options);
        bean.putAttr("exportId", exportId);
        return bean;
    }

    /**
     * Collects the name of every entry in the zip bytes by reading entries until getNextEntry
     * returns null; try-with-resources closes the stream.
     */
    private static Set<String> entries(byte[] zip) throws Exception {
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Test
    public void exportsPackageThenAppliesIt() throws Exception {
        ReuseExportResultSummaryBean result = service.export(exportBean("export-1"));
        // On failure the message is the first error item's text, or empty when there are no error
        // items.
        assertTrue(String.valueOf(result.getErrorItems().isEmpty() ? "" : result.getErrorItems().get(0).getErrorMessage()), result.isSuccess());
        assertEquals("export-1", result.getExportId());
        String path = result.getReusePack().getPath();
        // Packages are written under temp/reuse/ with the .mfvs suffix.
        assertTrue(path, path.startsWith("temp/reuse/") && path.endsWith(".mfvs"));
        byte[] zip = WorkContext.getWorkResource().readFully(path);
        assertNotNull(zip);
        Set<String> names = entries(zip);
        // Entries are matched by suffix, so any folder prefix inside the package is accepted, but
        // both the main content and info.xml must be present.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("mainContentFileName.cpt")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("info.xml")));
        // After a finished export, the stage recorded under export-1 is EXPORT_FINISH.
        assertEquals(ReuseExportStageValue.ReuseExportStage.EXPORT_FINISH.getIndex(), service.queryStage("export-1").getStage());

        // Applies the bytes just exported. The name read back from the package info must be the
        // sales set in exportBean, which closes the round trip.
        BizImportResultSummaryBean applied = service.apply(new BizImportBean(zip, new ReuseImportOptions()));
        assertTrue(applied.getErrorMsg(), applied.isSuccess());
        assertEquals("sales", applied.getInfoBean().convert().getName());
    }

    @Test
    public void exportsWithoutOptions() throws Exception {
        BizExportBean bean = exportBean("export-plain");
        // With no options at all, the export and every per-part result must still succeed.
        bean.setOptions(null);
        ReuseExportResultSummaryBean result = service.export(bean);
        assertTrue(String.valueOf(result.getErrorItems().isEmpty() ? "" : result.getErrorItems().get(0).getErrorMessage()), result.isSuccess());
        for (ReuseExportResultBean part : result.getExportResults()) {
            assertTrue(part.getId() + ": " + part.getErrorMsg(), part.isSuccess());
        }
    }

    @Test
    public void aFolderOfAPackageIsFoundAndRemovedThroughItsView() throws Exception {
        // A package file in its own temporary folder, viewed through ZipDirectory; data is a view
        // of the data folder inside it.
        File zip = new File(Files.createTempDirectory("reuse-zip").toFile(), "pack.mfvs");
        ZipDirectory root = new ZipDirectory(zip.getAbsolutePath());
        Directory data = root.subDirectory("data");
        data.write("a.csv", "1".getBytes(StandardCharsets.UTF_8));
        data.write("b.csv", "2".getBytes(StandardCharsets.UTF_8));
        root.write("info.xml", "<info/>".getBytes(StandardCharsets.UTF_8));
        assertTrue(data.exist("a.csv"));
        // rm on the sub view removes both entries under data/ as seen from the root, and leaves
        // info.xml at the root untouched.
        data.rm();
        assertFalse(root.exist("data/a.csv"));
        assertFalse(root.exist("data/b.csv"));
        assertTrue(root.exist("info.xml"));
    }

    /**
     * The exported package stored as a resource-centre item, then applied as a local template
     * (ResourceApplierImpl reaches the service through ReuseServiceRPC, set by BasicReusePrepare).
     */
    @Test
    public void packageInResourceCentreAppliesAsLocalTemplate() throws Exception {
        ReuseExportResultSummaryBean result = service.export(exportBean("export-2"));
        assertTrue(result.isSuccess());
        byte[] zip = WorkContext.getWorkResource().readFully(result.getReusePack().getPath());

        // registering the entity type registered its package type too; the registered instance is used
        com.lorbenex.app.reuse.core.entity.type.ReuseResourceType packType =
                com.lorbenex.app.reuse.core.entity.type.ReuseResourceType.parse(CPTEntityType.INSTANCE.packSuffix());
        // Set before the centre is created and reset to null in finally, so later tests do not see
        // this environment.
        com.lorbenex.resource.center.core.extension.ResourceCenterExtensions.REUSE_ENV.set(new ResourceCentreEnv());
        try {
            com.lorbenex.resource.center.core.ResourceCenterImpl centre = new com.lorbenex.resource.center.core.ResourceCenterImpl();
            // Loads the centre's items of this type before a new one is created.
            centre.reload(packType);
            // Creates an item from the package bytes with an empty path array and no extra
            // attributes.
            com.fr.json.JSONObject created = centre.createItem(packType, new String[0], new HashMap<>(), new ByteArrayInputStream(zip));
            // Pulls the id value out of the JSON text with a regex. The greedy leading .* makes it
            // take the last id in the text, so {"id":"a1","n":1} gives a1, and a text without an
            // id comes back unchanged.
            String id = created.toString().replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
            com.fr.json.JSONObject applied = centre.applyLocalTemplate(
                    new com.lorbenex.resource.center.core.apply.LocalReuseRequest(id, packType, new com.lorbenex.app.reuse.bean.ReuseOptions()));
            assertTrue(applied.toString(), applied.getBoolean("applySuccess"));
            // The version check passes because ResourceCentreEnv.compatible answers SAME_VERSION
            // for any remote version.
            assertTrue(applied.toString(), applied.getBoolean("versionCheckSuccess"));
        } finally {
            com.lorbenex.resource.center.core.extension.ResourceCenterExtensions.REUSE_ENV.set(null);
        }
    }

    /**
     * The exported package offered by the shop stand-in, downloaded and applied as an online
     * template.
     */
    @Test
    public void shopPackageAppliesAsOnlineTemplate() throws Exception {
        ReuseExportResultSummaryBean result = service.export(exportBean("export-3"));
        assertTrue(result.isSuccess());
        // The shop's shelf folder holds the exported package as sales.mfvs, the file name the
        // download URL below asks for.
        File shelf = Files.createTempDirectory("shop").toFile();
        Files.write(new File(shelf, "sales.mfvs").toPath(), WorkContext.getWorkResource().readFully(result.getReusePack().getPath()));
        com.fr.host.ShopStandIn shop = new com.fr.host.ShopStandIn(shelf, 0);
        shop.start();
        System.setProperty("fvs.env.home", Files.createTempDirectory("env").toString());
        com.lorbenex.resource.center.core.extension.ResourceCenterExtensions.REUSE_ENV.set(new ResourceCentreEnv());
        try {
            com.lorbenex.resource.center.core.ResourceCenterImpl centre = new com.lorbenex.resource.center.core.ResourceCenterImpl();
            // The download request is parsed from JSON: a GET of download/sales.mfvs as an mfvs
            // resource with no parameters.
            com.lorbenex.resource.center.core.IResourceCenter.DownloadReuseRequest request = centre.parseDownloadData(
                    "{\"url\":\"download/sales.mfvs\",\"httpMethod\":\"GET\",\"resourceType\":\"mfvs\",\"params\":{}}");
            // Downloads the package from the shop and applies it; applySuccess must be true.
            com.fr.json.JSONObject applied = centre.applyOnlineTemplate(request,
                    com.lorbenex.resource.center.bridge.shop.download.DownloadProgress.EMPTY);
            assertTrue(applied.toString(), applied.getBoolean("applySuccess"));

            // A file name that is not on the shelf: applying it must throw, and any Exception
            // counts.
            com.lorbenex.resource.center.core.IResourceCenter.DownloadReuseRequest missing = centre.parseDownloadData(
                    "{\"url\":\"download/none.mfvs\",\"httpMethod\":\"GET\",\"resourceType\":\"mfvs\",\"params\":{}}");
            try {
                centre.applyOnlineTemplate(missing, com.lorbenex.resource.center.bridge.shop.download.DownloadProgress.EMPTY);
                org.junit.Assert.fail("a package the shop does not have cannot be applied");
            } catch (Exception expected) {
                // the shop answered 404
            }
        } finally {
            // The shop is stopped and REUSE_ENV is cleared even when an assertion fails.
            shop.stop();
            com.lorbenex.resource.center.core.extension.ResourceCenterExtensions.REUSE_ENV.set(null);
        }
    }

    /**
     * A fixed environment for the resource centre: both value lookups return their key, debug is
     * off, user and creator are tester, and the locale is English. compatible answers SAME_VERSION
     * whatever version it is given.
     */
    private static class ResourceCentreEnv implements com.lorbenex.resource.center.base.env.ReuseEnvManager {
        public String getDebugValue(String key) { return key; }
        public boolean isDebug() { return false; }
        public String getValue(String key) { return key; }
        public String getUsername() { return "tester"; }
        public String getUserId() { return ""; }
        public java.util.Locale getLocale() { return java.util.Locale.ENGLISH; }
        public String getCreator() { return "tester"; }
        public String getVendor() { return "test"; }
        public String getEnvVersion() { return "1.0"; }
        public com.lorbenex.resource.center.base.version.CompatibleType compatible(String remoteVersion) {
            return com.lorbenex.resource.center.base.version.CompatibleType.SAME_VERSION;
        }
    }

    @Test
    public void brokenPackageIsNotApplied() {
        // Bytes that are not a zip package: apply must report failure in its result rather than
        // throw.
        BizImportResultSummaryBean applied = service.apply(new BizImportBean("not a package".getBytes(StandardCharsets.UTF_8), new ReuseImportOptions()));
        assertFalse(applied.isSuccess());
    }

    @Test
    public void unknownExportStageReadsAsInit() {
        // An export id that was never started reads as EXPORT_INIT.
        assertEquals(ReuseExportStageValue.ReuseExportStage.EXPORT_INIT.getIndex(), service.queryStage("never-started").getStage());
    }
}
