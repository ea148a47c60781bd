/*
 * Stand-in for the absent host's start: does the host's part of loading this plug-in and no more.
 * It reads the plug-in's plugin.xml, registers its context, starts its lifecycle monitor, serves the
 * controllers' request mappings over HTTP on 127.0.0.1 (server side) or opens a plain designer frame
 * with the plug-in's menus (designer side), and stops the plug-in on exit.
 *
 *   java com.fr.host.Launcher server   WORK_DIR     (port: -Dfvs.port, default 8075; 0 picks a free one)
 *   java com.fr.host.Launcher designer WORK_DIR
 */
package com.fr.host;

import com.fr.design.ExtraDesignClassManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.AbstractAppProvider;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.form.FormECCompositeProvider;
import com.fr.design.mainframe.form.FormECDesignerProvider;
import com.fr.design.mainframe.form.FormElementCaseDesigner;
import com.fr.design.mainframe.form.FormReportComponentComposite;
import com.fr.event.EventDispatcher;
import com.fr.event.Null;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginEventType;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.stable.bridge.StableFactory;
import com.fr.startup.FineWebApplicationEvent;
import com.fr.workspace.WorkContext;
import com.fr.third.springframework.context.annotation.Bean;
import com.fr.third.springframework.context.annotation.Configuration;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.third.springframework.web.servlet.DispatcherServlet;
import com.fr.third.springframework.web.servlet.FlashMapManager;
import com.fr.third.springframework.web.servlet.LocaleResolver;
import com.fr.third.springframework.web.servlet.RequestToViewNameTranslator;
import com.fr.third.springframework.web.servlet.ThemeResolver;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.third.springframework.web.servlet.HandlerExceptionResolver;
import com.fr.third.springframework.web.servlet.HandlerInterceptor;
import com.fr.third.springframework.web.servlet.ModelAndView;
import com.fr.third.springframework.web.servlet.config.annotation.EnableWebMvc;
import com.fr.third.springframework.web.servlet.config.annotation.InterceptorRegistry;
import com.fr.third.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import com.fr.third.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;
import com.fr.third.springframework.web.servlet.support.SessionFlashMapManager;
import com.fr.third.springframework.web.servlet.theme.FixedThemeResolver;
import com.fr.third.springframework.web.servlet.view.DefaultRequestToViewNameTranslator;
import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Launcher {

    private final File workDir;
    private final Map<String, List<Object>> extensions = new LinkedHashMap<>();
    private final List<AbstractPluginLifecycleMonitor> monitors = new ArrayList<>();
    private PluginContext context;
    private Tomcat tomcat;
    private JFrame frame;

    public Launcher(File workDir) {
        this.workDir = workDir.getAbsoluteFile();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !("server".equals(args[0]) || "designer".equals(args[0]))) {
            System.err.println("usage: Launcher server|designer WORK_DIR");
            System.exit(2);
        }
        Launcher launcher = new Launcher(new File(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(launcher::stop, "host-stop"));
        if ("server".equals(args[0])) {
            int port = launcher.startServer(Integer.getInteger("fvs.port", 8075));
            System.out.println("plug-in " + launcher.context.getID() + " started; serving http://127.0.0.1:" + port);
        } else {
            launcher.startDesigner();
            System.out.println("plug-in " + launcher.context.getID() + " started in the designer");
        }
    }

    /** Loads the plug-in, starts it, and serves its controllers; returns the port it listens on. */
    public int startServer(int port) throws Exception {
        load(false);
        tomcat = new Tomcat();
        File base = new File(workDir, "temp/host");
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setProperty("address", "127.0.0.1");
        tomcat.getService().addConnector(connector);
        tomcat.setConnector(connector);
        Context ctx = tomcat.addContext("", base.getPath());
        AnnotationConfigWebApplicationContext app = new AnnotationConfigWebApplicationContext();
        app.setClassLoader(Launcher.class.getClassLoader());
        app.register(WebConfig.class);
        for (Object register : extensions("ControllerRegisterProvider")) {
            app.register((Class<?>[]) register.getClass().getMethod("getControllers").invoke(register));
        }
        Wrapper servlet = Tomcat.addServlet(ctx, "dispatcher", new DispatcherServlet(app));
        servlet.setLoadOnStartup(1);
        // no multipart config: as in the host, uploads are read raw from the request stream by the plug-in
        // "/*" as the host maps its servlet: the request path is the path info the controllers read
        ctx.addServletMappingDecoded("/*", "dispatcher");
        // the host's websocket namespaces, each on its own path of the HTTP port
        Tomcat.addServlet(ctx, "websocket", new WebSocketBridge());
        ctx.addServletMappingDecoded("/fvs-data-push", "websocket");
        tomcat.start();
        EventDispatcher.fire(FineWebApplicationEvent.AFTER_RUN, Null.INSTANCE);
        return connector.getLocalPort();
    }

    /** Loads the plug-in in a designer start and mounts its menu handlers, declared or injected, on the host's designer frame. */
    public JFrame startDesigner() throws Exception {
        System.setProperty("fvs.designer", "true");
        load(true);
        // the template kinds of plugin.xml: the designer frame opens their files through them
        for (Object app : extensions(AbstractAppProvider.XML_TAG)) {
            ExtraDesignClassManager.getInstance().add(AbstractAppProvider.XML_TAG, app);
        }
        // the designer's report block editor, which dashboards make by these marks
        StableFactory.registerMarkedObject(FormECDesignerProvider.XML_TAG, FormElementCaseDesigner.class);
        StableFactory.registerMarkedObject(FormECCompositeProvider.XML_TAG, FormReportComponentComposite.class);
        SwingUtilities.invokeAndWait(() -> {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            designerFrame.setTitle("Designer (host stand-in) - " + workDir);
            frame = designerFrame;
            // the handlers of plugin.xml, then those the plug-in injected into the designer module
            List<Object> handlers = new ArrayList<>(extensions("MenuHandler"));
            handlers.addAll(ExtraDesignClassManager.getInstance().<Object>getArray("MenuHandler"));
            for (Object handler : handlers) {
                try {
                    designerFrame.addMenuHandler((MenuHandler) handler, null);
                } catch (Throwable e) {
                    System.err.println("menu handler " + handler.getClass().getName() + " failed: " + e);
                }
            }
            // like the designer, the template tree lists the work folder from the start
            com.fr.design.file.TemplateTreePane.getInstance().refresh();
            frame.setSize(1024, 700);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
            // like the designer, start with a blank template open
            designerFrame.addAndActivateJTemplate();
        });
        return frame;
    }

    /** Reads plugin.xml, registers the plug-in's context and calls afterRun on its lifecycle monitors. */
    private void load(boolean designer) throws Exception {
        System.setProperty("fvs.work.dir", workDir.getPath());
        new File(workDir, "reportlets").mkdirs();
        if (!new File(WorkContext.getCurrent().getPath()).getAbsoluteFile().equals(workDir)) {
            WorkContext.switchTo(new WorkContext.LocalWorkspace(workDir.getPath()));
        }
        ClassLoader loader = Launcher.class.getClassLoader();
        Element root;
        try (InputStream in = loader.getResourceAsStream("plugin.xml")) {
            if (in == null) {
                throw new IllegalStateException("plugin.xml not found on the class path");
            }
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        context = new PluginContext(new PluginMarker(root.getAttribute("id"), root.getAttribute("version")), loader);
        PluginManager.register(context);
        context.setRunning(true);
        NodeList points = root.getElementsByTagName("extension");
        for (int i = 0; i < points.getLength(); i++) {
            Element e = (Element) points.item(i);
            if ("LocaleFinder".equals(e.getAttribute("point"))) {
                // the host reads locale texts from each finder's bundle, registered before it starts the plug-in
                com.fr.locale.InterProviderFactory.getProvider().addResource(((com.fr.stable.fun.impl.AbstractLocaleFinder) newInstance(e.getAttribute("class"))).find());
            }
        }
        NodeList lifecycles = root.getElementsByTagName("lifecycle");
        for (int i = 0; i < lifecycles.getLength(); i++) {
            Element e = (Element) lifecycles.item(i);
            AbstractPluginLifecycleMonitor monitor = (AbstractPluginLifecycleMonitor) newInstance(e.getAttribute("class"));
            monitor.afterRun(context);
            monitors.add(monitor);
        }
        for (int i = 0; i < points.getLength(); i++) {
            Element e = (Element) points.item(i);
            if (!designer && ("MenuHandler".equals(e.getAttribute("point"))
                    || "IndependentChartUIProvider".equals(e.getAttribute("point")))) {
                continue;
            }
            try {
                Object instance = newInstance(e.getAttribute("class"));
                extensions.computeIfAbsent(e.getAttribute("point"), k -> new ArrayList<>()).add(instance);
                if (com.fr.stable.fun.impl.AbstractDSModifyProvider.MARK_STRING.equals(e.getAttribute("point"))) {
                    // the server core's registry, where its data set computations ask for the modifiers
                    com.fr.plugin.ExtraClassManager.getInstance().add(e.getAttribute("point"), instance);
                }
                registerChart(e, instance);
            } catch (Throwable t) {
                System.err.println("extension " + e.getAttribute("class") + " not mounted: " + t);
            }
        }
        EventDispatcher.fire(PluginEventType.AfterRun, context);
    }

    /** Chart types and their designer side go into the host's chart registry under their chart id. */
    private static void registerChart(Element e, Object instance) {
        String chartID = e.getAttribute("chartID");
        if ("IndependentChartProvider".equals(e.getAttribute("point"))) {
            com.fr.chart.impl.AbstractChartType type = (com.fr.chart.impl.AbstractChartType) instance;
            if (chartID.isEmpty()) {
                com.fr.chart.charttypes.ChartTypeManager.getInstance().register(type);
            } else {
                com.fr.chart.charttypes.ChartTypeManager.getInstance().register(chartID, type);
            }
        } else if ("IndependentChartUIProvider".equals(e.getAttribute("point"))) {
            com.fr.chart.charttypes.ChartTypeManager.getInstance().registerUI(chartID, instance);
        }
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className, true, Launcher.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** The mounted instances of one extension point, as plugin.xml names them. */
    public List<Object> extensions(String point) {
        List<Object> list = extensions.get(point);
        return list == null ? new ArrayList<>() : list;
    }

    public PluginContext getContext() {
        return context;
    }

    /** Stops the plug-in: beforeStop on each monitor, then the HTTP server and the frame. */
    public synchronized void stop() {
        if (context == null) {
            return;
        }
        EventDispatcher.fire(PluginEventType.BeforeStop, context);
        for (AbstractPluginLifecycleMonitor monitor : monitors) {
            monitor.beforeStop(context);
        }
        monitors.clear();
        for (Object modifier : extensions(com.fr.stable.fun.impl.AbstractDSModifyProvider.MARK_STRING)) {
            com.fr.plugin.ExtraClassManager.getInstance().remove(com.fr.stable.fun.impl.AbstractDSModifyProvider.MARK_STRING, modifier);
        }
        context.setRunning(false);
        context = null;
        try {
            if (tomcat != null) {
                tomcat.stop();
                tomcat.destroy();
            }
        } catch (Exception e) {
            System.err.println("HTTP server stop failed: " + e);
        }
        if (frame != null) {
            SwingUtilities.invokeLater(frame::dispose);
        }
    }

    /** Spring MVC with the strategies a dispatcher needs declared as beans, and the registered request checkers in front. */
    @Configuration
    @EnableWebMvc
    public static class WebConfig implements WebMvcConfigurer {

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(new HandlerInterceptor() {
                @Override
                public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) throws Exception {
                    try {
                        if (!(handler instanceof HandlerMethod) || PreHandlerFactory.getInstance().preHandle(req, res, (HandlerMethod) handler)) {
                            return true;
                        }
                    } catch (Exception e) {
                        // a checker that refuses with an error: the error is the answer
                        com.fr.web.handler.ExceptionHandler.nxError(req, res, e);
                        return false;
                    }
                    if (!res.isCommitted()) {
                        res.sendError(HttpServletResponse.SC_FORBIDDEN);
                    }
                    return false;
                }

                /** At the end of each request the host lets go of the session the thread worked for. */
                @Override
                public void afterCompletion(HttpServletRequest req, HttpServletResponse res, Object handler, Exception e) {
                    com.fr.web.session.SessionLocalManager.releaseSession();
                }
            });
        }

        /** After Spring's own resolvers: an error a controller throws is answered as the host does, with its error JSON. */
        @Override
        public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {
            resolvers.add((req, res, handler, e) -> {
                com.fr.log.FineLoggerFactory.getLogger().error(e.getMessage(), e);
                com.fr.web.handler.ExceptionHandler.nxError(req, res, e);
                return new ModelAndView();
            });
        }

        @Bean
        public LocaleResolver localeResolver() {
            return new AcceptHeaderLocaleResolver();
        }

        @Bean
        public ThemeResolver themeResolver() {
            return new FixedThemeResolver();
        }

        @Bean
        public RequestToViewNameTranslator viewNameTranslator() {
            return new DefaultRequestToViewNameTranslator();
        }

        @Bean
        public FlashMapManager flashMapManager() {
            return new SessionFlashMapManager();
        }
    }
}
