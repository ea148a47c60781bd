package com.fr.plugin.wysiwyg.designer;

import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.general.IOUtils;
import com.fr.host.Launcher;
import com.fr.plugin.wysiwyg.comps.version.VersionPromptDialog;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.AbstractJSCallJavaBridge;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertNotNull;

/**
 * The designer of a test class (as its class rule: started on a temporary work folder before the first test, stopped
 * after the last), and the steps the designer job tests share: opening dashboards, finding their pages and Java
 * bridges, pressing dialog buttons, reading saved templates.
 */
public final class DesignerJobs extends ExternalResource {

    /**
     * Each class's designer gets its own work folder, deleted after the designer stops.
     */
    private final TemporaryFolder work = new TemporaryFolder();
    private Launcher launcher;
    private JFrame frame;

    @Override
    protected void before() throws Throwable {
        work.create();
        launcher = new Launcher(work.getRoot());
        frame = launcher.startDesigner();
    }

    @Override
    protected void after() {
        // The stop runs in a try so the folder is deleted even if stopping throws.
        try {
            launcher.stop();
        } finally {
            work.delete();
        }
    }

    public File work() {
        return work.getRoot();
    }

    public Launcher launcher() {
        return launcher;
    }

    JFrame frame() {
        return frame;
    }

    /** A new dashboard from the first item of the File menu; it is the current template then. */
    public JDuchamp newDashboard() throws Exception {
        // Item 0 of menu 0 must be the new-dashboard action, as DesignerStartTest checks;
        // invokeAndWait returns once the click has made it current.
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) frame.getJMenuBar().getMenu(0).getPopupMenu().getComponent(0)).doClick());
        return (JDuchamp) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
    }

    /** Opens reportlets/NAME.fvs (a copy of the demo dashboard unless the test wrote it) the way the designer opens a file. */
    JDuchamp open(String name) throws Exception {
        File fvs = new File(work.getRoot(), "reportlets/" + name + ".fvs");
        // A file the test wrote itself is kept; the demo is copied only when none exists.
        if (!fvs.exists()) {
            Files.copy(DesignerJobs.class.getResourceAsStream("/com/fr/plugin/wysiwyg/web/demo.fvs"), fvs.toPath());
        }
        CompletableFuture<JTemplate<?, ?>> opened = new CompletableFuture<>();
        // invokeLater keeps this thread free to press the version prompt below; if the prompt is
        // modal, invokeAndWait would not return until someone closed it.
        SwingUtilities.invokeLater(() -> {
            DesignerContext.getDesignerFrame().openOrActiveTemplate("reportlets/" + name + ".fvs");
            opened.complete(HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());
        });
        // the demo template has no version mark: opening it tells the user it will be brought up to date
        press(VersionPromptDialog.class, "OK");
        // The template is taken only after the prompt is answered, and the wait gives up after 10
        // seconds.
        return (JDuchamp) opened.get(10, TimeUnit.SECONDS);
    }

    /** The page whose URL contains the text, once the designer has handed it the Java bridge. */
    public static Frame page(Container c, String urlPart) throws Exception {
        return page(c, urlPart, "window.Van.JavaBridge");
    }

    /** The page whose URL contains the text, once the designer has put the Java bridge on it at the path. */
    public static Frame page(Container c, String urlPart, String bridgePath) throws Exception {
        // Polls every 100 ms for up to 20 seconds. A page counts only once the bridge expression
        // is non-null, so calls made through it do not race the page's setup. An empty urlPart
        // matches any page.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The first matching view in depth-first order is taken, so with several pages the URL
            // part must pick the wanted one.
            BrowserView view = find(c, BrowserView.class, v -> v.getBrowser().url().contains(urlPart));
            if (view != null && view.getBrowser().mainFrame().isPresent()
                    && view.getBrowser().mainFrame().get().executeJavaScript(bridgePath) != null) {
                return view.getBrowser().mainFrame().get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no page " + urlPart);
    }

    /** The Java bridge the designer handed to the page. */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(Frame page) {
        // Unchecked: the caller's type argument must match the object the page holds.
        return (T) page.executeJavaScript("window.Van.JavaBridge");
    }

    /**
     * Registers an editor object on the page as the editor page does (it answers the store and whether it changed)
     * and hands back the page's Java bridge.
     */
    static AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> registerEditor(Frame page, String store, boolean storeIsChanged) {
        // The bridge is read before the editor is registered; registerIpc is what ties the editor
        // to it.
        AbstractJSCallJavaBridge<JsObject, JsFunctionImpl> edit = bridge(page);
        JsObjectImpl editor = new JsObjectImpl(page);
        // Fixed answers: the given store, "{}" as focus point, null for setModified and rename,
        // and the given changed flag.
        editor.putProperty("getStoreSnapshot", new JsFunctionImpl(page, args -> store));
        editor.putProperty("getFocusPoint", new JsFunctionImpl(page, args -> "{}"));
        editor.putProperty("setModified", new JsFunctionImpl(page, args -> null));
        editor.putProperty("rename", new JsFunctionImpl(page, args -> null));
        editor.putProperty("storeIsChanged", new JsFunctionImpl(page, args -> storeIsChanged));
        edit.registerIpc(editor);
        return edit;
    }

    /** The first component of the type under the container, in depth-first order. */
    public static <T> T find(Container c, Class<T> type) {
        return find(c, type, x -> true);
    }

    public static <T> T find(Container c, Class<T> type, Predicate<T> match) {
        for (Component x : c.getComponents()) {
            // The container passed in is never tested itself, only its descendants; the search is
            // depth-first and the first match wins.
            if (type.isInstance(x) && match.test(type.cast(x))) {
                return type.cast(x);
            }
            if (x instanceof Container) {
                T found = find((Container) x, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item of the menu whose action is of the type, or null. */
    public static JMenuItem menuItem(JMenu menu, Class<?> actionType) {
        for (Component c : menu.getPopupMenu().getComponents()) {
            // Items with no action are skipped, since isInstance(null) is false.
            if (c instanceof JMenuItem && actionType.isInstance(((JMenuItem) c).getAction())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Waits for a showing window of the type and presses its button with the text. */
    static void press(Class<? extends Window> type, String buttonText) throws Exception {
        // showing waits up to 10 seconds; the button is matched by exact text anywhere under the
        // window.
        AbstractButton button = button(showing(type), buttonText);
        assertNotNull(buttonText, button);
        // Clicked on the event thread; this returns once the click handlers have run.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @SuppressWarnings("unchecked")
    public static <W extends Window> W showing(Class<W> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (W) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits for a showing dialog of the type with the title. */
    @SuppressWarnings("unchecked")
    public static <W extends Window> W showing(Class<W> type, String title) throws Exception {
        // Waits 20 seconds, twice the plain showing; the type must be a Dialog type, since the
        // title is read through a Dialog cast.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (W) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window '" + title + "' shown");
    }

    private static AbstractButton button(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
                return (AbstractButton) x;
            }
            if (x instanceof Container) {
                AbstractButton found = button((Container) x, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing file chooser dialog's chooser. */
    static JFileChooser chooser() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // A dialog counts only when the first component of its content pane is a
                // JFileChooser, as in the dialog JFileChooser builds for itself.
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser shown");
    }

    /** The text of an entry of a saved template (a zip). */
    static String entry(File zip, String name) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            // Fails with the entry name, rather than a NullPointerException, when the entry is
            // absent.
            assertNotNull(name, z.getEntry(name));
            return IOUtils.inputStream2String(z.getInputStream(z.getEntry(name)));
        }
    }
}
