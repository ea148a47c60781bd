/*
 * Rewrites the embedded table data of each exported template, for exports whose type option is
 * "1". after loads the result tables available for the export and then runs one replaceResultTable
 * task per entity mapping on a pool of four threads. Each task locates the template copy inside
 * the package's business layer and picks a BizExportReplacer by file suffix. It then reads the
 * template into a BizCommContext, attaches the result tables, source path and export context under
 * the three keys, replaces the data and writes the file back. Failures are logged per template and
 * never stop the other templates or the export.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.exporter;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizExporterLifeCycle;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.utils.FRReuseUtils;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.base.io.IOFile;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.form.main.Form;
import com.fr.general.IOUtils;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;
import com.talmeria.plugin.app.reuse.extension.data.embedded.table.TableDataResultTable;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ExporterReplaceLifeCycle implements BizExporterLifeCycle {
    public static final ExporterReplaceLifeCycle INSTANCE = new ExporterReplaceLifeCycle();
    /**
     * These three keys are filled in by replaceResultTable and read back by doReplace, so both
     * sides must use the same key instances.
     */
    public static final BizCommContext.BizXmlKey<Set<TableDataResultTable>> RESULT_TABLES = new BizCommContext.BizXmlKey<>("resultTables");
    public static final BizCommContext.BizXmlKey<String> CURRENT_TPL = new BizCommContext.BizXmlKey<>("tplPath");
    public static final BizCommContext.BizXmlKey<ReuseExportContext> CONTEXT = new BizCommContext.BizXmlKey<>("context");

    @Override
    public void before(ReuseExportContext context) {

    }

    @Override
    public void after(ReuseExportContext context) {
        Map<String, BizExportAnalysis> analysisMap = context.getAnalysisMap();
        Set<TableDataResultTable> resultTables = DataStorageUtils.getAvailableReuseResultTables(context.getExportId(), analysisMap);
        BizLayerBean layerBean = (BizLayerBean) context.getReusePack().getBizLayer().getInfo();
        // Without a layer bean or any entity mapping there is no template to rewrite, so no thread
        // pool is created.
        if (null == layerBean || layerBean.getEntityMappings().isEmpty()) {
            return;
        }
        ExecutorService executorService = Executors.newFixedThreadPool(4, new NamedThreadFactory("ExportReplaceLifeCycle", true));
        List<Future<?>> futures = layerBean.getEntityMappings().stream()
                .map(bizEntityMapping -> executorService.submit(() -> replaceResultTable(bizEntityMapping, resultTables, context, layerBean)))
                .collect(Collectors.toList());
        // Each get waits up to ten minutes, counted from when that get starts, so the total wait
        // can exceed ten minutes. A timeout or task failure is only logged.
        for (Future<?> future : futures) {
            try {
                future.get(10L, TimeUnit.MINUTES);
            } catch (Throwable t) {
                AppReuseLogger.getLogger().error(t, t.getMessage());
            }
        }
        // shutdown() lets tasks already submitted run to the end; it does not interrupt them.
        executorService.shutdown();
    }

    private void replaceResultTable(BizLayerBean.BizEntityMapping entityMapping, Set<TableDataResultTable> resultTables, ReuseExportContext context, BizLayerBean layerBean) {
        String sourceTplPath = entityMapping.getId();
        long start = System.currentTimeMillis();
        AppReuseLogger.getLogger().error("{} replace result table start.", sourceTplPath);
        BizLayer bizLayer = context.getReusePack().getBizLayer();
        // The main template is stored under a fixed base name that keeps its suffix, while other
        // templates keep their own file name. For example, a main id ending in ".cpt" becomes
        // "mainContentFileName.cpt" inside the mapping's uuid folder.
        String tplName = layerBean.getMainId().equals(sourceTplPath) ? "mainContentFileName." + ReuseFileUtils.getSuffix(sourceTplPath) : ReuseFileUtils.getName(sourceTplPath);
        String tplPath = ReuseFileUtils.pathJoin(
                entityMapping.getUuid(),
                tplName
        );
        try {
            // A template that was never written into the layer is skipped quietly; the finally
            // block still clears its edit cache entry.
            if (!bizLayer.exist(tplPath)) {
                return;
            }
            BizExportReplacer replacer = BizExportReplacer.getExportType(tplPath);
            if (null != replacer) {
                BizCommContext bizCommContext = replacer.doRead(tplPath, bizLayer);
                bizCommContext.addField(RESULT_TABLES, resultTables);
                bizCommContext.addField(CURRENT_TPL, sourceTplPath);
                bizCommContext.addField(CONTEXT, context);
                // The three fields must be added before doReplace, which reads all of them.
                replacer.doReplace(bizCommContext);
                replacer.doWrite(bizCommContext, bizLayer, tplPath);
                AppReuseLogger.getLogger().error("{} replace result table end, cost time:{} ms", sourceTplPath, (System.currentTimeMillis() - start));
            } else {
                AppReuseLogger.getLogger().error("{} is a not support template file, skip", tplPath);
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
        } finally {
            // The cache entry is removed even when reading or writing fails, keyed by the absolute
            // path of the template inside the package.
            String packagePath = ReuseFileUtils.pathJoin(bizLayer.getPath(), tplPath);
            DuchampIO.EDIT_CACHE.deleteCache(ReuseFileUtils.absolutePath(packagePath), "embedded export replace");
        }
    }

    /**
     * Each constant pairs an entity type with the way its templates are read from and written back
     * to the business layer. CPT and FRM are parsed from raw bytes into a new WorkBook or Form,
     * while FVS goes through a template stored at an absolute file path.
     */
    public static enum BizExportReplacer {

        CPT((BaseEntityType<?>) CPTEntityType.INSTANCE) {
            @Override
            public BizCommContext doRead(String path, BizLayer bizLayer) throws Exception {
                byte[] bytes = IOUtils.inputStream2Bytes(bizLayer.read(path));
                return FRReuseUtils.createXmlContext(new WorkBook(), bytes, new XmlTreeParser(), BizCommContext::new);
            }

            @Override
            public void doWrite(BizCommContext commContext, BizLayer bizLayer, String path) throws Exception {
                // The whole template is exported into memory first and then written to the layer
                // as one byte array.
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    IOFile ioFile = commContext.getIoFile();
                    ioFile.export(outputStream);
                    bizLayer.write(path, outputStream.toByteArray());
                }
            }
        },
        FRM((BaseEntityType<?>) FRMEntityType.INSTANCE) {
            @Override
            public BizCommContext doRead(String path, BizLayer bizLayer) throws Exception {
                byte[] bytes = IOUtils.inputStream2Bytes(bizLayer.read(path));
                return FRReuseUtils.createXmlContext(new Form(), bytes, new XmlTreeParser(), BizCommContext::new);
            }

            @Override
            public void doWrite(BizCommContext commContext, BizLayer bizLayer, String path) throws Exception {
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    IOFile ioFile = commContext.getIoFile();
                    ioFile.export(outputStream);
                    bizLayer.write(path, outputStream.toByteArray());
                }
            }
        },
        FVS(FVSEntityType.INSTANCE) {
            @Override
            public BizCommContext doRead(String path, BizLayer bizLayer) throws Exception {
                // Unlike CPT and FRM, FVS templates are opened from their absolute location under
                // the layer's path instead of from a stream.
                path = ReuseFileUtils.absolutePath(ReuseFileUtils.pathJoin(
                        bizLayer.getPath(),
                        path
                ));
                DuchampTemplate template = DuchampTemplate.createNeedStore(path);
                final BizCommContext commContext;
                try {
                    TemplateVisitModeUtils.onlyBackend();
                    commContext = FVSReuseUtils.createXmlContext(template, path, BizCommContext::new);
                } finally {
                    // The backend-only visit mode is removed in finally, so it is reset even when
                    // parsing throws.
                    TemplateVisitModeUtils.removeOnlyBackend();
                }
                return commContext;
            }

            @Override
            public void doWrite(BizCommContext commContext, BizLayer bizLayer, String path) throws Exception {
                path = ReuseFileUtils.absolutePath(ReuseFileUtils.pathJoin(
                        bizLayer.getPath(),
                        path
                ));
                FVSReuseUtils.doWrite(commContext, (DuchampTemplate) commContext.getIoFile(), path);
            }
        };

        private final BaseEntityType<?> entityType;

        BizExportReplacer(BaseEntityType<?> entityType) {
            this.entityType = entityType;
        }

        public BaseEntityType<?> getEntityType() {
            return entityType;
        }

        /**
         * Suffix matching is delegated to the registered entity types, and the match is compared
         * by identity. It returns null for a type with no replacer, and the caller then logs the
         * file as unsupported.
         */
        public static BizExportReplacer getExportType(final String templatePath) {
            for (BizExportReplacer type : values()) {
                if (type.getEntityType() == ExtensionManager.ENTITY_TYPES.matchSuffix(templatePath)) {
                    return type;
                }
            }
            return null;
        }

        public abstract BizCommContext doRead(String path, BizLayer bizLayer) throws Exception;

        public void doReplace(BizCommContext commContext) {
            IOFile ioFile = commContext.getIoFile();
            Set<TableDataResultTable> resultTables = commContext.getField(RESULT_TABLES);
            // All table data is cleared before the empty check, so a template with no matching
            // result tables is written back with no embedded table data at all.
            ioFile.clearAllTableData();
            if (CollectionUtils.isEmpty(resultTables)) {
                return;
            }
            // Only result tables whose template name equals the source template path are embedded.
            // Each one is stored under its own name, with the mask that the export's mask group
            // matches for its full name.
            resultTables.stream()
                    .filter(resultTable -> StringUtils.equals(commContext.getField(CURRENT_TPL), resultTable.getTemplateName()))
                    .forEach(resultTable -> ioFile.putTableData(
                            resultTable.getName(),
                            resultTable.extractEmbeddedTableData(commContext.getField(CONTEXT).getMaskGroup().match(resultTable.getFullName()))));
        }

        public abstract void doWrite(BizCommContext commContext, BizLayer bizLayer, String path) throws Exception;
    }


    @Override
    public boolean accept(ReuseExportContext context) {
        return ReuseCommonUtils.acceptExportType("1", context);
    }

    @Override
    public String extensionKey() {
        return "ReplaceFileContent";
    }
}
