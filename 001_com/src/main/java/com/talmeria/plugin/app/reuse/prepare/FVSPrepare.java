/*
 * Registers this plugin's reuse extensions with the shared ExtensionManager and
 * ResourceCenterExtensions registries when start runs, and withdraws them when stop runs. start
 * does three things: it adds the entity type, exporters, importers and analyzers; it adds the
 * reuse resource types and item factories; and it declares a temp "assets" folder as an IO
 * destination. It then installs an FVSResourceEnvManager as the reuse environment. stop reverses
 * the first two steps and clears the environment. The class keeps no fields of its own, so all of
 * its state lives in those external registries.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.reuse.env.FVSResourceEnvManager;
import com.fr.plugin.wysiwyg.reuse.item.factory.FVSResourceItemFactory;
import com.fr.plugin.wysiwyg.reuse.item.factory.FreuseResourceItemFactory;
import com.fr.plugin.wysiwyg.reuse.item.factory.ImageResourceItemFactory;
import com.fr.plugin.wysiwyg.reuse.item.factory.VideoResourceItemFactory;
import com.fr.plugin.wysiwyg.reuse.type.AppEncapsulationResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FVSResourceType;
import com.fr.plugin.wysiwyg.reuse.type.FreuseResourceType;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.FVSInnerExporter;
import com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.FVSImportAnalyzer;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.extension.FVSInnerImportExtension;
import com.talmeria.plugin.app.reuse.extension.analyse.FVSExportAnalyzerExtension;

public class FVSPrepare extends BasePrepare {

    public static final FVSPrepare INSTANCE = new FVSPrepare();

    /**
     * 注册复用相关扩展
     */
    @Override
    public void start() {
        // Each step goes to wrapWithTryCatch as its own call rather than as one combined block, so
        // the type and factory registration runs as a separate call from the exporter and importer
        // setup.
        wrapWithTryCatch(this::basePrepare);
        wrapWithTryCatch(this::registryFVSReverseExtension);
        // FileUtils.getTempDirectoryPath reads the java.io.tmpdir property, so with a temp dir of
        // /tmp the destination becomes /tmp joined with "assets".
        wrapWithTryCatch(() -> ContextIOUtils.registerIODestination(ReuseFileUtils.pathJoin(FileUtils.getTempDirectoryPath(), "assets")));
        // Unlike the steps above, this call is not passed to wrapWithTryCatch, so any exception it
        // throws leaves start directly; stop resets it to null.
        ResourceCenterExtensions.REUSE_ENV.set(new FVSResourceEnvManager());
    }

    /**
     * 注销复用相关扩展
     */
    @Override
    public void stop() {
        wrapWithTryCatch(this::baseRemove);
        wrapWithTryCatch(this::removeFVSReverseExtension);
        ResourceCenterExtensions.REUSE_ENV.set(null);
    }


    /**
     * Adds three pairs of extensions: the DB entity type, the exporter with its export analyzer,
     * and the importer with its import analyzer. baseRemove removes the same set.
     */
    private void basePrepare() {
        // DB实体类型
        FVSEntityType.INSTANCE.register();
        // 复用导出器
        ExtensionManager.EXPORTER.register(new FVSInnerExporter());
        ExtensionManager.EXPORT_ANALYZER.register(new FVSExportAnalyzerExtension());
        // 导入器和分析器
        ExtensionManager.IMPORTER.register(new FVSInnerImportExtension());
        ExtensionManager.IMPORT_ANALYZER.register(new FVSImportAnalyzer());
    }

    /**
     * Registers five reuse types but only four item factories; AppEncapsulationResourceType is
     * added as a type with no matching factory here.
     */
    private void registryFVSReverseExtension() {
        ExtensionManager.REUSE_TYPES.register(FreuseResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.register(FVSResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.register(ImageResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.register(VideoResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.register(AppEncapsulationResourceType.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.register(FVSResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.register(FreuseResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.register(ImageResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.register(VideoResourceItemFactory.INSTANCE);
    }

    /**
     * Mirrors basePrepare, but the entity type is taken out through
     * ExtensionManager.ENTITY_TYPES.unRegister instead of a method on FVSEntityType.
     */
    private void baseRemove() {
        // DB实体类型
        ExtensionManager.ENTITY_TYPES.unRegister(FVSEntityType.INSTANCE);
        // 复用导出器
        ExtensionManager.EXPORTER.unregister(new FVSInnerExporter());
        ExtensionManager.EXPORT_ANALYZER.unregister(new FVSExportAnalyzerExtension());
        // 导入器和分析器
        ExtensionManager.IMPORTER.unregister(new FVSInnerImportExtension());
        ExtensionManager.IMPORT_ANALYZER.unregister(new FVSImportAnalyzer());
    }


    /**
     * Removes exactly the five types and four factories that registryFVSReverseExtension added, in
     * the same order.
     */
    private void removeFVSReverseExtension() {
        ExtensionManager.REUSE_TYPES.unRegister(FreuseResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.unRegister(FVSResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.unRegister(ImageResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.unRegister(VideoResourceType.INSTANCE);
        ExtensionManager.REUSE_TYPES.unRegister(AppEncapsulationResourceType.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.unregister(FVSResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.unregister(FreuseResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.unregister(ImageResourceItemFactory.INSTANCE);
        ResourceCenterExtensions.ITEM_FACTORIES.unregister(VideoResourceItemFactory.INSTANCE);
    }
}
