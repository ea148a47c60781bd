package com.fr.plugin.app.reuse.preview;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.file.ConnectionConfig;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewPane;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewShowDialog;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.fr.start.server.FineEmbedServer;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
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
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @Test
    public void previewNeedsALoginThenOpensThePreviewDialog() throws Exception {
        // The MySQL connection is added before the dialog opens, so the MYSQL row has one to
        // offer. No Oracle connection exists, so the ORACLE row stays null.
        ConnectionConfig.getInstance().addConnection("sales_mysql",
                new JDBCDatabaseConnection("com.mysql.cj.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/sales", "u", "p"));

        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("");
        // the designer start puts the action on the file menu
        JMenuItem item = DesignerJobs.menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.FILE), AppPreviewAction.class);
        assertNotNull(item);
        // With no login, the click only opens the sign-in dialog. Disposing it must leave the
        // embedded server stopped and no current dialog set.
        SwingUtilities.invokeAndWait(item::doClick);
        JDialog signIn = DesignerJobs.showing(JDialog.class, "Sign in");
        SwingUtilities.invokeAndWait(signIn::dispose);
        assertFalse(FineEmbedServer.isRunning());
        assertNull(ReuseDesignerContext.getCurrentDialog());

        DesignerEnvManager.getEnvManager().setDesignerLoginUsername("alice");
        SwingUtilities.invokeAndWait(item::doClick);
        // The same menu item, clicked after a login, opens the preview dialog. It also starts the
        // server and registers the dialog as the current one.
        AppPreviewShowDialog dialog = DesignerJobs.showing(AppPreviewShowDialog.class);
        assertTrue(FineEmbedServer.isRunning());
        assertSame(dialog, ReuseDesignerContext.getCurrentDialog());
        // one row per replaceable database type, each offering the workspace's connections of that type only
        AppPreviewPane pane = DesignerJobs.find(dialog, AppPreviewPane.class);
        Map<ReplaceDBType, String> rows = pane.getConnectionConfig();
        // Every database type except UN_SUPPORT gets a row.
        assertEquals(EnumSet.complementOf(EnumSet.of(ReplaceDBType.UN_SUPPORT)), rows.keySet());
        assertEquals("sales_mysql", rows.get(ReplaceDBType.MYSQL));
        assertNull(rows.get(ReplaceDBType.ORACLE));
        // No package has been chosen yet.
        assertEquals("", pane.getPath());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
