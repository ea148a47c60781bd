/*
 * Starts a real designer on a temporary work folder and checks what the plug-in mounts at start:
 * its menu items and their localized text, the cleanup of old io logs, the clipboard, data set and
 * chart hooks, the token refresh thread, and request checkers that come back after the embedded
 * server restarts. The same test then stops the launcher and checks that the hooks are gone. It
 * uses its own folder rule instead of the shared designer rule because the log files must exist
 * before the start and the stop must be observed.
 */
package com.fr.plugin.wysiwyg.designer;

import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.designer.beans.models.DashboardClipboardManager;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.host.Launcher;
import com.fr.plugin.wysiwyg.PluginLifecycleMonitor;
import com.fr.plugin.wysiwyg.auth.DuchampEditRequestChecker;
import com.fr.plugin.wysiwyg.clipboard.FvsClipboardWrapper;
import com.fr.plugin.wysiwyg.menu.NewDuchampTemplateAction;
import com.fr.plugin.wysiwyg.menu.reuse.UpdateReuseResourceAction;
import com.fr.plugin.wysiwyg.menu.theme.ThemeManagerAction;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataAction;
import com.fr.start.server.FineEmbedServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the designer start mounts the plug-in's designer side, and the stop takes it down again. */
public class DesignerStartTest {

    /**
     * A new folder for each test. The launcher in the test is started and stopped by the test
     * itself.
     */
    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @Test
    public void designerStartMountsTheDesignerSide() throws Exception {
        // The io log folder is seeded before the designer starts, because the cleanup is expected
        // to run during the start.
        File logs = new File(work.getRoot(), "local/fvs/fvs_io_logs");
        logs.mkdirs();
        File oldLog = new File(logs, "2020-01-01");
        File newLog = new File(logs, "today");
        oldLog.createNewFile();
        newLog.createNewFile();
        // The old log is dated 8 days back: 8L * 24 * 3600 * 1000 = 691,200,000 ms. The long
        // literal keeps the product from overflowing int. The newer file keeps its current time
        // and must survive.
        oldLog.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);

        Launcher launcher = new Launcher(work.getRoot());
        JFrame frame = launcher.startDesigner();

        // the menu handlers put their items on the host frame's menus
        assertTrue(actions(frame.getJMenuBar().getMenu(0)).get(0) instanceof NewDuchampTemplateAction);
        // Menu index 4 is the menu where the theme manager and the reuse update actions are
        // expected.
        List<Object> server = actions(frame.getJMenuBar().getMenu(4));
        assertTrue(server.stream().anyMatch(a -> a instanceof ThemeManagerAction));
        assertTrue(server.stream().anyMatch(a -> a instanceof UpdateReuseResourceAction));
        // menus show text: the plug-in's items read from its locale bundles, not their keys
        List<String> texts = pluginItemTexts(frame);
        // The texts must be the bundle values. An underscore is taken as the sign of an
        // untranslated key, which the next assertion rules out.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("New dashboard(B)", "Theme manager", "Update reuse resources")));
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("_")));
        // backups: old io logs are cleaned at once
        assertFalse(oldLog.exists());
        assertTrue(newLog.exists());
        // the dashboard clipboard hook, the replace action on the data set pane, report data in charts
        assertTrue(DashboardClipboardManager.getInstance().getDashboardClipboards().contains(FvsClipboardWrapper.getInstance()));
        assertTrue(TableDataTreePane.getExtraActions().contains(ReplaceTableDataAction.KEY));
        assertTrue(ChartEditContext.supportDuchampFeature(ChartEditContext.DuchampFeature.SUPPORT_REPORT_DATA));
        // the token refresh job runs
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Duchamp.BrowserCreator.refreshToken")));
        // the embedded server listener: after a manual stop and start the request checkers are back
        PluginLifecycleMonitor.removeRequestChecker();
        // Checkers are removed first, so only the server listener can put them back. Start, stop
        // and start again also checks that a second start does not add a duplicate, which the
        // count of one below asserts.
        FineEmbedServer.start();
        FineEmbedServer.stop();
        FineEmbedServer.start();
        assertTrue(PreHandlerFactory.getInstance().getRequestCheckers().contains(DuchampEditRequestChecker.KEY));
        assertEquals(1, PreHandlerFactory.getInstance().getRequestCheckers().stream().filter(c -> c == DuchampEditRequestChecker.KEY).count());

        // Stopping must unregister each hook that the start mounted.
        launcher.stop();
        assertFalse(DashboardClipboardManager.getInstance().getDashboardClipboards().contains(FvsClipboardWrapper.getInstance()));
        assertFalse(TableDataTreePane.getExtraActions().contains(ReplaceTableDataAction.KEY));
        assertFalse(ChartEditContext.supportDuchampFeature(ChartEditContext.DuchampFeature.SUPPORT_REPORT_DATA));
    }

    /**
     * Collects the text of menu items, across all menus, whose action class is outside the host's
     * com.fr.design. packages. Items without an action are skipped.
     */
    private static List<String> pluginItemTexts(JFrame frame) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            for (Component c : frame.getJMenuBar().getMenu(i).getPopupMenu().getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() != null
                        && !((JMenuItem) c).getAction().getClass().getName().startsWith("com.fr.design.")) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
        }
        return texts;
    }

    /**
     * Lists the action of every menu item, including null for items without one. Components that
     * are not menu items are skipped, so index 0 is the first item even if a separator comes
     * first.
     */
    private static List<Object> actions(JMenu menu) {
        List<Object> actions = new ArrayList<>();
        for (Component c : menu.getPopupMenu().getComponents()) {
            if (c instanceof JMenuItem) {
                actions.add(((JMenuItem) c).getAction());
            }
        }
        return actions;
    }
}
