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

import com.fr.event.EventDispatcher;
import com.fr.event.Null;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginEventType;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.startup.FineWebApplicationEvent;
import com.fr.third.springframework.context.annotation.Bean;
import com.fr.third.springframework.context.annotation.Configuration;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.third.springframework.web.multipart.support.StandardServletMultipartResolver;
import com.fr.third.springframework.web.servlet.DispatcherServlet;
import com.fr.third.springframework.web.servlet.FlashMapManager;
import com.fr.third.springframework.web.servlet.LocaleResolver;
import com.fr.third.springframework.web.servlet.RequestToViewNameTranslator;
import com.fr.third.springframework.web.servlet.ThemeResolver;
import com.fr.third.springframework.web.servlet.config.annotation.EnableWebMvc;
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

import javax.servlet.MultipartConfigElement;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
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
        servlet.setMultipartConfigElement(new MultipartConfigElement(base.getPath()));
        ctx.addServletMappingDecoded("/", "dispatcher");
        tomcat.start();
        EventDispatcher.fire(FineWebApplicationEvent.AFTER_RUN, Null.INSTANCE);
        return connector.getLocalPort();
    }

    /** Loads the plug-in in a designer start and mounts its menu handlers on a plain host frame. */
    public JFrame startDesigner() throws Exception {
        System.setProperty("fvs.designer", "true");
        load(true);
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("Designer (host stand-in) - " + workDir);
            JMenuBar bar = new JMenuBar();
            Map<String, JMenu> menus = new LinkedHashMap<>();
            for (String category : new String[]{"file", "template", "insert", "cell", "server", "help"}) {
                JMenu menu = new JMenu(Character.toUpperCase(category.charAt(0)) + category.substring(1));
                menus.put(category, menu);
                bar.add(menu);
            }
            for (Object handler : extensions("MenuHandler")) {
                try {
                    JMenu menu = menus.get(String.valueOf(call(handler, "category")));
                    Object shortcut = call(handler, "shortcut");
                    if (menu != null && shortcut != null) {
                        JMenuItem item = shortcut instanceof Action ? new JMenuItem((Action) shortcut) : new JMenuItem(shortcut.toString());
                        menu.add(item);
                    }
                } catch (Exception e) {
                    System.err.println("menu handler " + handler.getClass().getName() + " failed: " + e);
                }
            }
            frame.setJMenuBar(bar);
            frame.setSize(1024, 700);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
        return frame;
    }

    private static Object call(Object target, String name) throws Exception {
        Method m = target.getClass().getMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /** Reads plugin.xml, registers the plug-in's context and calls afterRun on its lifecycle monitors. */
    private void load(boolean designer) throws Exception {
        System.setProperty("fvs.work.dir", workDir.getPath());
        new File(workDir, "reportlets").mkdirs();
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
        NodeList lifecycles = root.getElementsByTagName("lifecycle");
        for (int i = 0; i < lifecycles.getLength(); i++) {
            Element e = (Element) lifecycles.item(i);
            AbstractPluginLifecycleMonitor monitor = (AbstractPluginLifecycleMonitor) newInstance(e.getAttribute("class"));
            monitor.afterRun(context);
            monitors.add(monitor);
        }
        NodeList points = root.getElementsByTagName("extension");
        for (int i = 0; i < points.getLength(); i++) {
            Element e = (Element) points.item(i);
            if (!designer && ("MenuHandler".equals(e.getAttribute("point"))
                    || "IndependentChartUIProvider".equals(e.getAttribute("point")))) {
                continue;
            }
            try {
                Object instance = newInstance(e.getAttribute("class"));
                extensions.computeIfAbsent(e.getAttribute("point"), k -> new ArrayList<>()).add(instance);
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

    /** Spring MVC with the strategies a dispatcher needs declared as beans. */
    @Configuration
    @EnableWebMvc
    public static class WebConfig {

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

        @Bean
        public StandardServletMultipartResolver multipartResolver() {
            return new StandardServletMultipartResolver();
        }
    }
}
