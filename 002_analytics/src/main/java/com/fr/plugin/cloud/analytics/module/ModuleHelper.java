/*
 * Works out once, when the enum is first used, which Module values this server supports. UNIVERSAL
 * is always added. FR and BI follow the cloud analysis modules registered with
 * CloudAnalysisManager, and FDL and OPS follow whether a marker class can be loaded. support()
 * only reads the resulting set, so every answer reflects the state seen at class initialization.
 */
package com.fr.plugin.cloud.analytics.module;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.CloudAnalysisModule;

import java.util.HashSet;
import java.util.Set;

/**
 * The single INSTANCE makes the detection run exactly once per class loader.
 */
public enum ModuleHelper {
    INSTANCE;


    /**
     * Filled only during construction and read-only afterwards.
     */
    private final Set<Module> supportModules = new HashSet<Module>();

    ModuleHelper() {
        //private -> init once
        init();
    }

    public boolean support(Module module) {
        return supportModules.contains(module);
    }


    private void init() {
        supportModules.add(Module.UNIVERSAL);

        // A module registered after this point is not reflected in support().
        Set<CloudAnalysisModule> cloudAnalysisModuleSet = CloudAnalysisManager.getRegisteredCloudAnalysisModule();

        if (cloudAnalysisModuleSet.contains(CloudAnalysisModule.FR)) {
            supportModules.add(Module.FR);
        }

        if (cloudAnalysisModuleSet.contains(CloudAnalysisModule.BI)) {
            supportModules.add(Module.BI);
        }

        // Loading the class only probes for its presence, and any failure, including linkage
        // errors, simply leaves FDL unsupported.
        try {
            Class.forName("com.fr.dp.focuspoint.FDLExecutorConstant");
            supportModules.add(Module.FDL);
        } catch (Throwable ignore) {

        }

        try {
            Class.forName("com.fr.ops.record.Constants");
            supportModules.add(Module.OPS);
        } catch (Throwable ignore) {

        }
    }
}
