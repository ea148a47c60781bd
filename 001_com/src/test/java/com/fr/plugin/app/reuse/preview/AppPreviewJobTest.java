package com.fr.plugin.app.reuse.preview;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.file.ConnectionConfig;
import com.fr.host.Launcher;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewPane;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewShowDialog;
import com.fr.start.server.FineEmbedServer;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.EnumSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the app preview action on the file menu of a designer start. Without a login it only opens the sign-in dialog; a logged-in
 * user gets the preview dialog once the embedded server of the local workspace runs.
 */
public class AppPreviewJobTest {

    @ClassRule
    public static final TemporaryFolder WORK = new TemporaryFolder();
    private static Launcher launcher;

    @BeforeClass
    public static void start() throws Exception {
        launcher = new Launcher(WORK.getRoot());
        launcher.startDesigner();
    }

    @AfterClass
    public static void stop() {
        launcher.stop();
    }

    @Test
    public void previewNeedsALoginThenOpensThePreviewDialog() throws Exception {
        ConnectionConfig.getInstance().addConnection("sales_mysql",
                new JDBCDatabaseConnection("com.mysql.cj.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/sales", "u", "p"));

        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("");
        // the designer start puts the action on the file menu
        JMenuItem item = null;
        JMenu file = DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE);
        for (int i = 0; i < file.getItemCount(); i++) {
            if (file.getItem(i) != null && file.getItem(i).getAction() == AppPreviewAction.INSTANCE) {
                item = file.getItem(i);
            }
        }
        assertNotNull(item);
        SwingUtilities.invokeAndWait(item::doClick);
        JDialog signIn = showing(JDialog.class, "Sign in");
        SwingUtilities.invokeAndWait(signIn::dispose);
        assertFalse(FineEmbedServer.isRunning());
        assertNull(ReuseDesignerContext.getCurrentDialog());

        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        SwingUtilities.invokeAndWait(item::doClick);
        AppPreviewShowDialog dialog = showing(AppPreviewShowDialog.class, null);
        assertTrue(FineEmbedServer.isRunning());
        assertSame(dialog, ReuseDesignerContext.getCurrentDialog());
        // one row per replaceable database type, each offering the workspace's connections of that type only
        AppPreviewPane pane = find(dialog, AppPreviewPane.class);
        Map<ReplaceDBType, String> rows = pane.getConnectionConfig();
        assertEquals(EnumSet.complementOf(EnumSet.of(ReplaceDBType.UN_SUPPORT)), rows.keySet());
        assertEquals("sales_mysql", rows.get(ReplaceDBType.MYSQL));
        assertNull(rows.get(ReplaceDBType.ORACLE));
        assertEquals("", pane.getPath());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @SuppressWarnings("unchecked")
    private static <W extends Window> W showing(Class<W> type, String title) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) {
                    return (W) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                return (T) x;
            }
            if (x instanceof Container) {
                T found = find((Container) x, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
