/*
 * Exports each CPT entity of a reuse export into the pack's biz layer. For every matching entity
 * it takes the analyzed IOFile from the context's analysis map and writes the template bytes read
 * from the workspace. It then writes an info bean carrying the path and fork id mappings, records
 * referenced data-set files and static paths as static resources, and writes a text lineage tree.
 * A failure on one entity is logged and recorded as a failed result so the others continue, while
 * cancellation, checked before each entity, aborts the whole export.
 */
package com.lorbenex.app.reuse.fr.biz;

import com.lorbenex.app.reuse.bean.BaseLayerBean;
import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.biz.BizLayerExporter;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.base.StaticAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataLevelLineage;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.exception.ReuseExportCancelException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.lineage.LineageNode;
import com.lorbenex.app.reuse.core.lineage.LineageNodeLine;
import com.lorbenex.app.reuse.core.lineage.TableLineageNode;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.fr.bean.ForkIdMappingBean;
import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.utils.ForkIdUtils;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.base.TableData;
import com.fr.base.io.IOFile;
import com.fr.data.impl.FileTableData;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CPTInnerExporter implements BizLayerExporter.BizInnerExporter {

    @Override
    public BaseEntityType<?> getKey() {
        return CPTEntityType.INSTANCE;
    }

    @Override
    public void export(ReuseExportContext context) throws Exception {
        Map<String, BizEntity> bizEntityMap = context.getBizEntityMap();
        Collection<BizEntity> entities = bizEntityMap.values();
        // The entity map holds every entity type, so only those whose type equals the CPT type are
        // handled here.
        List<BizEntity> filtered = entities.stream().filter(e -> e.getType().equals(getKey()))
                .collect(Collectors.toList());
        Map<String, BizExportAnalysis> analysisMap = context.getAnalysisMap();

        BizLayer bizLayer = context.getReusePack().getBizLayer();
        BizLayerBean bizLayerBean = context.getBizLayerBean();
        for (BizEntity bizEntity : filtered) {
            // Checked before each entity and outside the try, so the cancel exception is not
            // swallowed by the per-entity catch.
            if (context.isCanceled()) {
                throw ReuseExportCancelException.create(context);
            }
            try {
                String id = bizEntity.getId();
                BizLayer.BizEntityWriter bizEntityExporter = bizLayer.entityWriter(bizEntity);
                // The analysis map is keyed by entity id; a missing entry fails on the next line
                // and ends up as a failed result for this entity only.
                BizExportAnalysis bizAnalysis = analysisMap.get(id);
                DataAnalysis dataAnalysis = bizAnalysis.getDataAnalysis();
                Object target = bizAnalysis.getTarget();
                // The analysis target must be an IOFile; any other type fails the cast and this
                // entity is reported as failed.
                IOFile ioFile = (IOFile) target;

                // Runs first, so if a later step fails the template and info bean for this entity
                // may already be written.
                doMainExport(context, bizEntityExporter, ioFile);
                // 文件数据集引用的文件作为静态资源导出
                Iterator<String> tableDataNameIterator = ioFile.getTableDataNameIterator();
                while (tableDataNameIterator.hasNext()) {
                    String tableDataName = tableDataNameIterator.next();
                    TableData tableData = ioFile.getTableData(tableDataName);
                    // A data set's file is added as a static resource only when it is a
                    // FileTableData and the context accepts the export type given here.
                    if (tableData instanceof FileTableData && ReuseCommonUtils.acceptExportType("2", context)) {
                        String filePath = ((FileTableData) tableData).getFilePath();
                        bizLayerBean.addStaticInfoBean(new BaseLayerBean.StaticInfoBean(filePath));
                    }
                }

                StaticAnalysis staticAnalysis = bizAnalysis.getStaticAnalysis();
                // 模板引用的静态资源
                List<String> pathList = staticAnalysis.getPathList();
                pathList.forEach(e -> bizLayerBean.addStaticInfoBean(new BaseLayerBean.StaticInfoBean(e)));

                byte[] bytes = convertBytes(dataAnalysis);
                // 写血缘
                bizEntityExporter.write("lineage.txt", bytes);
                // Added only after every write for the entity succeeds, so a failed entity gets no
                // entity mapping.
                bizLayerBean.addEntityMapping(BizLayerBean.BizEntityMapping.create(bizEntity));
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(e.getMessage(), e);
                context.getResult().addExportResult(new ReuseExportResultBean(false,
                        bizEntity.getUuid(), bizEntity.getId(), e.getMessage()));
            }
        }
    }

    /**
     * Reads the template from the workspace at the entity id, writes it under the last name
     * segment of its computed export path, then writes an info bean with the path and fork id
     * details. Finally it updates ReuseInfo when this entity is the main content.
     */
    protected void doMainExport(ReuseExportContext context,
                                BizLayer.BizEntityWriter bizEntityExporter, IOFile ioFile) throws Exception {
        BizEntity bizEntity = bizEntityExporter.getEntity();
        String uuid = bizEntity.getUuid();
        String originPath = bizEntity.getId();

        ReuseExportOptions exportOptions = context.getExportOptions();
        // Without export options the main-content option is the empty string.
        String mainContent = exportOptions == null ? "" : exportOptions.optOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, "");
        String exportPath = getExportPath(mainContent, bizEntity);

        // 实体内文件
        bizEntityExporter.write(
                ReuseFileUtils.getName(exportPath),
                WorkContext.getWorkResource().readFully(originPath)
        );

        BizLayerBean.BizEntityInfoBean entityInfoBean = new BizLayerBean.BizEntityInfoBean(uuid, originPath,
                getKey().type());
        ReportletMappingBean reportletMappingBean = new ReportletMappingBean(originPath, exportPath);
        entityInfoBean.putDetail(ReportletMappingBean.TYPE, reportletMappingBean);
        entityInfoBean.putDetail(ForkIdMappingBean.TYPE, generateForkIdMapping(context, ioFile));
        bizEntityExporter.writeInfo(entityInfoBean);
        updateReuseInfoIfNeed(context, mainContent, bizEntity, exportPath);
    }

    private static void updateReuseInfoIfNeed(ReuseExportContext context, String mainContent,
                                              BizEntity bizEntity, String exportPath) {
        // When the entity id equals the main-content option, MAIN_CONTENT is set to the path
        // joined from content, biz, the entity uuid and the export path.
        if (StringUtils.equals(mainContent, bizEntity.getId())) {
            ReuseInfo info = context.getInfo();
            String relativePackPath = StableUtils.pathJoin(
                    new String[]{"content", "biz", bizEntity.getUuid(), exportPath});
            info.updateProperty(ReuseInfo.PropertyKeyV2.MAIN_CONTENT.getNameInXML(), relativePackPath);
        }
    }

    /**
     * A main-content entity is renamed to mainContentFileName with its type's suffix, while any
     * other entity keeps the last name segment of its id. In both cases the name is joined under
     * the parent path of the entity uuid, or under / when the uuid has none.
     */
    private static String getExportPath(String mainContent, BizEntity bizEntity) {
        String exportPath;
        if (StringUtils.equals(mainContent, bizEntity.getId())) {
            exportPath = "mainContentFileName." + bizEntity.getType().suffix();
        } else {
            exportPath = ReuseFileUtils.getName(bizEntity.getId());
        }
        return ReuseFileUtils.pathJoin(ReuseFileUtils.getParentPath(bizEntity.getUuid())
                .orElse("/"), exportPath);
    }

    /**
     * Emits one block per table lineage node: a start marker and blank line, the table name, its
     * descendants one per line, a blank line, then an end marker and blank line, encoded as UTF-8.
     */
    private byte[] convertBytes(DataAnalysis dataAnalysis) {
        DataLevelLineage dataLineage = dataAnalysis.getDataLineage();
        StringBuilder sb = new StringBuilder();
        List<TableLineageNode> tableLineageNodes = dataLineage.getTableLineageNodes();
        // Starts at 0 and traverseNodePath increments before writing, so direct children get one
        // leading space, grandchildren two, and so on.
        int layer = 0;
        for (TableLineageNode tableLineageNode : tableLineageNodes) {
            sb.append("--- start ---");
            sb.append("\n\n");
            String name = tableLineageNode.getName();
            sb.append(name);
            sb.append("\n");
            traverseNodePath(tableLineageNode, sb, layer);
            sb.append("\n");

            sb.append("--- end ---");
            sb.append("\n\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Walks the child lines depth-first; layer is passed by value, so siblings share the same
     * indent and each level adds one space.
     */
    private void traverseNodePath(LineageNode node, StringBuilder sb, int layer) {
        layer++;
        Collection<LineageNodeLine> childLines = node.getChildLines();
        for (LineageNodeLine childLine : childLines) {
            LineageNode child = childLine.getChild();
            IntStream.range(0, layer).forEach(e -> sb.append(" "));
            sb.append(child.getName());
            sb.append("\n");
            traverseNodePath(child, sb, layer);
        }
    }

    /**
     * Pairs the fork id that ForkIdUtils reads from the source file with a newly generated one.
     */
    private ForkIdMappingBean generateForkIdMapping(ReuseExportContext context, IOFile ioFile) {
        String forkId = generateAndAddForkId(context);
        String sourceForkId = ForkIdUtils.getForkId(ioFile);
        return new ForkIdMappingBean(sourceForkId, forkId);
    }

    /**
     * Each call generates a random UUID and registers it in ReuseInfo, so every exported entity
     * gets its own fork id even when two share a source fork id.
     */
    private String generateAndAddForkId(ReuseExportContext context) {
        ReuseInfo info = context.getInfo();
        String forkId = UUID.randomUUID().toString();
        info.addForkId(forkId);
        return forkId;
    }


}
