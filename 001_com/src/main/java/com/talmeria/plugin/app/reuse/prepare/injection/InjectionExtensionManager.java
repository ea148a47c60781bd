/*
 * Holds the five injections this plugin mounts, all under PluginModule.ExtraCore with one shared
 * plugin id. Each one is built through AppShareInjection.create while the class initializes. If
 * constructing its object throws anything, the field holds NULL, and mounting or demounting that
 * field then does nothing.
 */
package com.talmeria.plugin.app.reuse.prepare.injection;

import com.lorbenex.consanguinity.app.ResourceCenterAttrMark;
import com.fr.plugin.injectable.PluginModule;
import com.talmeria.plugin.app.encapsulation.provider.ApplicationDBAccessProvider;
import com.talmeria.plugin.app.reuse.db.provider.FVSAppDBAccessProvider;
import com.talmeria.plugin.app.reuse.example.core.ExampleDBClassLoaderHandler;
import com.talmeria.plugin.app.reuse.example.core.ExampleDBDialectCreator;

public class InjectionExtensionManager {

    /**
     * Every injection below uses this id.
     */
    private static String PLUGIN_ID = "com.fr.plugin.wysiwyg.v11";

    /**
     * Built on first use of this class, for example the first InjectionPrepare.mount. If creating
     * ExampleDBDialectCreator fails, the field becomes AppShareInjection.NULL.
     */
    public static AppShareInjection dialectCreatorInjection = AppShareInjection.create(new AppShareInjectionCreator() {
        @Override
        public AppShareInjection create() throws Throwable {
            return new AppShareInjection("DialectCreator", new ExampleDBDialectCreator(), PLUGIN_ID, PluginModule.ExtraCore);
        }
    });

    public static AppShareInjection dataSourceInjection = AppShareInjection.create(new AppShareInjectionCreator() {
        @Override
        public AppShareInjection create() throws Throwable {
            return new AppShareInjection("DataSourceDriverLoader", new ExampleDBClassLoaderHandler(), PLUGIN_ID, PluginModule.ExtraCore);
        }
    });

    public static AppShareInjection resourceCenterMarkInjection = AppShareInjection.create(new AppShareInjectionCreator() {
        @Override
        public AppShareInjection create() throws Throwable {
            return new AppShareInjection("IOFileAttrMark", new ResourceCenterAttrMark(), PLUGIN_ID, PluginModule.ExtraCore);
        }
    });

    public static AppShareInjection appDBAccess = AppShareInjection.create(new AppShareInjectionCreator() {
        @Override
        public AppShareInjection create() throws Throwable {
            return new AppShareInjection("DBAccessProvider", new ApplicationDBAccessProvider(), PLUGIN_ID, PluginModule.ExtraCore);
        }
    });




    /**
     * Uses the same name and module as appDBAccess. Once both are mounted,
     * AppSharePluginRuntime.get(ExtraCore, "DBAccessProvider") returns both provider objects.
     */
    public static AppShareInjection fvsAppDBAccess = AppShareInjection.create(new AppShareInjectionCreator() {
        @Override
        public AppShareInjection create() throws Throwable {
            return new AppShareInjection("DBAccessProvider", new FVSAppDBAccessProvider(), PLUGIN_ID, PluginModule.ExtraCore);
        }
    });

}
