/*
 * Installs the basic reuse implementations into global holders: the cosine extract strategy
 * factory, the data layer exporter, two exporter lifecycle listeners and the reuse service behind
 * ReuseServiceRPC. Later code obtains these through the holders, so prepare must run before any of
 * it.
 */
package com.lorbenex.app.reuse.start;

import com.lorbenex.app.reuse.core.data.DataExporterLifeCycle;
import com.lorbenex.app.reuse.core.data.DataLayerExporter;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.extract.strategy.CosineExtractStrategy;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.engine.export.DataLayerExporterImpl;
import com.lorbenex.app.reuse.engine.service.ReuseServiceImpl;
import com.lorbenex.app.reuse.extension.GlobalExporterLifeCycle;
import com.lorbenex.app.reuse.service.ReuseServiceRPC;

public class BasicReusePrepare {

    public static void prepare() {
        // The holder receives a factory method reference rather than a built strategy, so
        // strategies are created through CosineExtractStrategy.create on demand.
        ExtractStrategy.ExtractFactoryHolder.set(CosineExtractStrategy::create);
        DataLayerExporter.Holder.set(new DataLayerExporterImpl());
        registerLifecycle();
        ReuseServiceRPC.getInstance().set(new ReuseServiceImpl());

    }

    private static void registerLifecycle() {
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(new DataExporterLifeCycle());
        ExtensionManager.EXPORTER_LIFE_CYCLE.register(new GlobalExporterLifeCycle());
    }
}
