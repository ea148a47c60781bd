/*
 * Starts and stops the designer side of the app reuse feature. start prepares the reuse designer
 * context and template link replacement, registers the currently edited template as a DB file
 * finder, and picks the resource environment based on whether the overseas shop is used. It then
 * mounts five injections. stop demounts those injections, deletes the local temp path, stops the
 * context, unregisters the finder, resets the resource manager action and clears the environment.
 * Each step except the environment assignment is handed to the inherited wrapWithTryCatch.
 */
package com.fr.plugin.app.reuse;

import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.plugin.app.reuse.center.env.FVSDesignerResourceEnvManager;
import com.fr.plugin.app.reuse.center.env.FVSOverseasDesignerResourceEnvManager;
import com.fr.plugin.app.reuse.example.dbfile.CurrentEditingTemplateFinder;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.menu.ReuseMenuHandler;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerMenuHandler;
import com.fr.plugin.app.reuse.preview.AppPreviewAction;
import com.fr.plugin.app.reuse.rightclick.AppTemplateTreeDefineProcessor;
import com.fr.plugin.app.reuse.rightclick.link.BizTemplateLinkReplaceHandler;
import com.fr.plugin.app.reuse.tabledata.AppTableDataDefine;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.talmeria.plugin.app.reuse.Constants;
import com.talmeria.plugin.app.reuse.example.dbfile.DBFileFinderManager;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;
import com.talmeria.plugin.app.reuse.prepare.BasePrepare;
import com.talmeria.plugin.app.reuse.prepare.injection.AppShareInjection;
import com.talmeria.plugin.app.reuse.prepare.injection.AppShareInjectionCreator;

public class AppReuseDesignerPrepare extends BasePrepare {

    /**
     * Shared instance for callers.
     */
    public final static AppReuseDesignerPrepare INSTANCE = new AppReuseDesignerPrepare();

    /**
     * Plugin id passed to every injection below as the owner of the registered extension.
     */
    private static String PLUGIN_ID = "com.fr.plugin.wysiwyg.v11";

    /**
     * The static fields are created when this nested class is first used, which is the first mount
     * or demount call, not when the outer class loads.
     */
    private static class Injections {

        /**
         * Each field is built through AppShareInjection.create with a creator whose create may
         * throw any Throwable.
         */
        public static AppShareInjection tabledataDefineInjection = AppShareInjection.create(new AppShareInjectionCreator() {
            @Override
            public AppShareInjection create() throws Throwable {
                // Registers AppTableDataDefine under the "TableDataDefineProvider" key in the
                // ExtraDesign module.
                return new AppShareInjection("TableDataDefineProvider", new AppTableDataDefine(), PLUGIN_ID, PluginModule.ExtraDesign);
            }
        });

        public static AppShareInjection rightClickDefineInjection = AppShareInjection.create(new AppShareInjectionCreator() {
            @Override
            public AppShareInjection create() throws Throwable {
                // Registers the template tree right-click processor under
                // "TemplateTreeDefineProcessor".
                return new AppShareInjection("TemplateTreeDefineProcessor", new AppTemplateTreeDefineProcessor(), PLUGIN_ID,
                        PluginModule.ExtraDesign);
            }
        });

        /**
         * Three injections register under the same "MenuHandler" key, for the reuse menu, the
         * resource manager menu and the app preview.
         */
        public static AppShareInjection reuseMenuDefineInjection = AppShareInjection.create(new AppShareInjectionCreator() {
            @Override
            public AppShareInjection create() throws Throwable {
                return new AppShareInjection("MenuHandler", new ReuseMenuHandler(), PLUGIN_ID,
                        PluginModule.ExtraDesign);
            }
        });

        /**
         * Menu handler for the reuse resource manager.
         */
        public static AppShareInjection reuseCenterMenu = AppShareInjection.create(new AppShareInjectionCreator() {
            @Override
            public AppShareInjection create() throws Throwable {
                return new AppShareInjection("MenuHandler", new ReuseResourceManagerMenuHandler(), PLUGIN_ID,
                        PluginModule.ExtraDesign);
            }
        });

        public static AppShareInjection appPreviewMenu = AppShareInjection.create(new AppShareInjectionCreator() {
            @Override
            public AppShareInjection create() throws Throwable {
                // Anonymous handler whose shortcut returns the same shared AppPreviewAction object
                // on every call.
                return new AppShareInjection("MenuHandler", new AbstractMenuHandler() {
                    @Override
                    public ShortCut shortcut() {
                        return AppPreviewAction.INSTANCE;
                    }
                }, PLUGIN_ID, PluginModule.ExtraDesign);
            }
        });

    }

    @Override
    public void start() {
        // The reuse context starts before the injections that use it are mounted, because mount
        // comes last.
        wrapWithTryCatch(ReuseDesignerContext::start);
        wrapWithTryCatch(BizTemplateLinkReplaceHandler.INSTANCE::prepare);
        wrapWithTryCatch(() -> DBFileFinderManager.registerDBFileFinder(CurrentEditingTemplateFinder.INSTANCE));
        // Runs outside wrapWithTryCatch, so if this line throws, start exits before mount runs.
        // The environment is set before the injections are mounted.
        ResourceCenterExtensions.REUSE_ENV.set(ContextUtils.useOverseasShop() ? new FVSOverseasDesignerResourceEnvManager() : new FVSDesignerResourceEnvManager());
        // Mounting comes last so the menus and providers appear only after context, finder and
        // environment are in place.
        wrapWithTryCatch(this::mount);
    }

    @Override
    public void stop() {
        // Injections are demounted first so the designer stops reaching the reuse menus and
        // providers before their backing state is torn down.
        wrapWithTryCatch(this::demount);
        wrapWithTryCatch(this::deleteLocalTempFile);
        wrapWithTryCatch(ReuseDesignerContext::stop);
        wrapWithTryCatch(() -> DBFileFinderManager.removeDBFileFinder(CurrentEditingTemplateFinder.INSTANCE));
        wrapWithTryCatch(ReuseResourceManagerAction::reset);
        // Cleared after the other steps so nothing keeps a stale designer environment manager once
        // the plugin stops.
        ResourceCenterExtensions.REUSE_ENV.set(null);
    }

    private void deleteLocalTempFile() {
        // Resolves Constants.TEMP_PATH to an absolute path through ExampleDBFileUtils and deletes
        // it through the file system repository singleton.
        FileSystemRepository.getSingleton().delete(ExampleDBFileUtils.absolutePath(Constants.TEMP_PATH));
    }

    /**
     * Mount order matches demount order; both run all five injections without stopping early.
     */
    private void mount() {
        // Same field order as demount.
        Injections.tabledataDefineInjection.mount();
        Injections.rightClickDefineInjection.mount();
        Injections.reuseMenuDefineInjection.mount();
        Injections.reuseCenterMenu.mount();
        Injections.appPreviewMenu.mount();
    }

    private void demount() {
        Injections.tabledataDefineInjection.demount();
        Injections.rightClickDefineInjection.demount();
        Injections.reuseMenuDefineInjection.demount();
        Injections.reuseCenterMenu.demount();
        Injections.appPreviewMenu.demount();
    }

}
