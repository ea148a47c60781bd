/*
 * Drives two Server-menu actions of a designer that the DesignerJobs rule starts once for the
 * whole class, clicking items through its frame and inspecting the dialogs they open. The theme
 * test finds the dialog, reads the JS-to-Java bridge of its embedded page, and checks that a
 * second click shows the same dialog object again. The reuse test starts a local HTTP server that
 * serves a small zip and points the resource system property at it. It expects a success dialog
 * for the served path and a failure dialog for a path with no handler, which the JDK server
 * answers with 404. Clicks are posted to the event thread without waiting, so a modal dialog
 * cannot block the test thread, and the test then looks the dialog up with showing.
 */
package com.fr.plugin.wysiwyg.designer;

import com.fr.plugin.wysiwyg.menu.theme.ThemeManagerAction;
import com.fr.plugin.wysiwyg.menu.theme.ThemeManagerPane;
import com.fr.start.server.FineEmbedServer;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.bridge;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.page;
import static com.fr.plugin.wysiwyg.designer.DesignerJobs.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The designer's Server menu: theme manager (job 4) and updating the built-in reuse resources (job 5). */
public class ServerMenuJobsTest {

    /**
     * ClassRule with a static field: one designer serves both tests, so a dialog or server state
     * left by one test is still there for the other.
     */
    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void themeManagerOpensItsPageWithTheThemeBridge() throws Exception {
        click(ThemeManagerAction.class);
        // the embedded server is started first, then the theme page opens in its dialog
        JDialog dialog = showing(JDialog.class, "Theme manager");
        assertTrue(FineEmbedServer.isRunning());
        ThemeManagerPane.ThemeJSCallJavaBridge bridge = bridge(page(dialog, "web/template/index.html"));
        // queryFontFamily returns JSON array text; parsing it as a List and requiring at least one
        // entry checks that the bridge answers with real font family names.
        List<?> fonts = new ObjectMapper().readValue(bridge.queryFontFamily(), List.class);
        assertTrue(fonts.size() > 0);
        // Only the two-letter language part is compared, so a locale such as en_US also passes.
        assertEquals("en", bridge.getLocale().substring(0, 2));
        // Hiding rather than disposing keeps the dialog object alive for the identity check after
        // the second click.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));

        // the dialog is kept and shown again by the next click
        click(ThemeManagerAction.class);
        // Reference comparison, not equals: the action must reuse the hidden dialog instead of
        // building a new one.
        assertTrue(showing(JDialog.class, "Theme manager") == dialog);
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
    }

    @Test
    public void updateReuseResourcesDownloadsFromTheResourceAddress() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the URL; backlog 0 means the system default.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/reuse.zip", exchange -> {
            requests.incrementAndGet();
            byte[] zip = zipWith("readme.txt");
            // The declared length is the exact zip size, so the client receives a fixed-length
            // body.
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        site.start();
        try {
            // Must be set before the click because the update action is expected to download from
            // this address.
            System.setProperty("fvs.internal.reuse.resource", "http://127.0.0.1:" + site.getAddress().getPort() + "/reuse.zip");
            click(com.fr.plugin.wysiwyg.menu.reuse.UpdateReuseResourceAction.class);
            close(showing(JDialog.class, "Update succeeded"));
            // Exactly one request: the action fetched the zip once and did not retry.
            assertEquals(1, requests.get());

            // a resource address that answers with an error ends in the failure message
            System.setProperty("fvs.internal.reuse.resource", "http://127.0.0.1:" + site.getAddress().getPort() + "/missing.zip");
            click(com.fr.plugin.wysiwyg.menu.reuse.UpdateReuseResourceAction.class);
            close(showing(JDialog.class, "Update failed"));
        } finally {
            // Clearing the property and stopping the server in finally means a failed assertion
            // leaves no stale address or open port for later tests.
            System.clearProperty("fvs.internal.reuse.resource");
            site.stop(0);
        }
    }

    /**
     * Builds an in-memory zip with one entry of the given name holding a short UTF-8 text. Closing
     * the stream through try-with-resources writes the zip's central directory before toByteArray
     * is called.
     */
    private static byte[] zipWith(String name) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write("built-in reuse resources".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Clicks the Server menu item whose action is of the type (later on the event thread: the item may open a modal dialog). */
    private static void click(Class<?> actionType) {
        // getMenu(4) is the fifth menu of the bar, taken as the Server menu; doClick fires the
        // item's action just as a user click would.
        SwingUtilities.invokeLater(() -> DesignerJobs.menuItem(designer.frame().getJMenuBar().getMenu(4), actionType).doClick());
    }

    /**
     * invokeAndWait blocks until dispose has run on the event thread, so the next step never sees
     * the old dialog still open.
     */
    private static void close(Window w) throws Exception {
        SwingUtilities.invokeAndWait(w::dispose);
    }
}
