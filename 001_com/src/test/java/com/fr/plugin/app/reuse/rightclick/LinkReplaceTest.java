/*
 * Exercises link rewriting and the right-click file actions on app templates against one designer
 * started for the whole class, whose workspace is seeded once in start() and then changed by each
 * test in turn: a move relocates drivers.cpt, a paste adds copies, and a delete removes
 * archive/old.cpt. One test calls AppDirLinkReplaceTask directly; the others go through the
 * template tree's popup menu. menuEntry synthesizes a right-click on a file's row and picks the
 * popup entry by its action class, path finds a tree node by env path, and press clicks a button
 * by its text. Results are checked by reading files back through WorkContext.
 */
package com.fr.plugin.app.reuse.rightclick;

import com.fr.design.file.TemplateDirTreePane;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.itree.filetree.TemplateFileTree;
import com.fr.design.mainframe.toast.ToastMsgDialog;
import com.fr.file.filetree.FileNode;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareCopyAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareDeleteAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppShareMoveAction;
import com.fr.plugin.app.reuse.rightclick.actions.AppSharePasteAction;
import com.fr.plugin.app.reuse.rightclick.dialog.DirectoryChooserDialog;
import com.fr.plugin.app.reuse.rightclick.dialog.SecondConfirmDialog;
import com.fr.plugin.app.reuse.rightclick.link.AppDirLinkReplaceTask;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import com.fr.workspace.WorkContext;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The template tree's right-click menu on an app's templates (an app: a folder under reportlets
 * holding the app's appdata file), in the designer start: the tree lists the work folder, rename and
 * move rewrite the links of the app's other templates, copy then paste, remove.
 */
public class LinkReplaceTest {

    /**
     * Static, so the designer and its workspace live for the whole class and files written or
     * moved by one test stay visible to the next.
     */
    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    /**
     * A template with two ReportletName links: one inside a hyperlink pointing at
     * /sales/detail.cpt, which write() swaps for the link under test, and one at top level to
     * /other/kept.cpt, a path outside any app folder, so the tests can check that it is left
     * unchanged.
     */
    private static final String LINKING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<WorkBook xmlVersion=\"20170720\">\n"
            + "<NameJavaScriptGroup>\n<NameJavaScript name=\"open\">\n"
            + "<JavaScript class=\"com.fr.js.ReportletHyperlink\">\n"
            + "<Parameters/>\n<TargetFrame>\n<![CDATA[_blank]]></TargetFrame>\n"
            + "<Features/>\n<ReportletName showPI=\"true\">\n<![CDATA[/sales/detail.cpt]]></ReportletName>\n"
            + "</JavaScript>\n</NameJavaScript>\n</NameJavaScriptGroup>\n"
            + "<ReportletName showPI=\"true\">\n<![CDATA[/other/kept.cpt]]></ReportletName>\n"
            + "</WorkBook>\n";

    @BeforeClass
    public static void start() {
        // An empty appdata.mv.db is enough to mark reportlets/sales as an app folder; nothing here
        // reads its content.
        WorkContext.getWorkResource().write("reportlets/sales/appdata.mv.db", new byte[0]);
        WorkContext.getWorkResource().write("reportlets/sales/main.cpt", LINKING.getBytes(StandardCharsets.UTF_8));
        WorkContext.getWorkResource().write("reportlets/sales/detail.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        // a fleet app whose templates link each other, and an archive folder
        WorkContext.getWorkResource().write("reportlets/h6fleet/appdata.mv.db", new byte[0]);
        // Link graph of the fleet app: overview and roster both point at drivers, vehicles points
        // at overview, drivers points at roster, and archive/old points at vehicles. Moving
        // drivers therefore has exactly two templates to rewrite.
        write("h6fleet/overview.cpt", "/h6fleet/drivers.cpt");
        write("h6fleet/vehicles.cpt", "/h6fleet/overview.cpt");
        write("h6fleet/drivers.cpt", "/h6fleet/roster.cpt");
        write("h6fleet/roster.cpt", "/h6fleet/drivers.cpt");
        write("h6fleet/archive/old.cpt", "/h6fleet/vehicles.cpt");
    }

    @Test
    public void linksFollowARenamedTemplate() {
        // The file is renamed first and the task runs afterwards with the old and new env paths,
        // so the task only rewrites the links in other templates and does not move anything
        // itself.
        WorkContext.getWorkResource().rename("reportlets/sales/detail.cpt", "reportlets/sales/orders.cpt");
        new AppDirLinkReplaceTask("reportlets/sales/detail.cpt", "reportlets/sales/orders.cpt").run();

        String main = new String(WorkContext.getWorkResource().readFully("reportlets/sales/main.cpt"), StandardCharsets.UTF_8);
        // Passing the whole template as the assertion message shows its content when the check
        // fails.
        assertTrue(main, main.contains("<![CDATA[/sales/orders.cpt]]>"));
        // No trace of the old name is left, so the single hyperlink to it was replaced rather than
        // duplicated.
        assertTrue(main, !main.contains("detail.cpt"));
        // The link outside the app folder keeps its path.
        assertTrue(main, main.contains("<![CDATA[/other/kept.cpt]]>"));
    }

    @Test
    public void treeListsTheWorkFolderAndMoveTakesATemplateIntoAFolderOfIt() throws Exception {
        TemplateFileTree tree = TemplateTreePane.getInstance().getTemplateFileTree();
        // Refreshing on the event thread makes the tree load the files written in start().
        SwingUtilities.invokeAndWait(() -> TemplateTreePane.getInstance().refresh());
        assertNotNull(path(tree, "reportlets/h6fleet/archive"));
        assertNotNull(path(tree, "reportlets/h6fleet/vehicles.cpt"));
        // The app's data file is expected to stay out of the tree even though it sits in the app
        // folder.
        assertNull(path(tree, "reportlets/h6fleet/appdata.mv.db"));

        // Move: the chooser lists the folders only; archive, Confirm, and the app's links follow
        SwingUtilities.invokeLater(menuEntry("reportlets/h6fleet/drivers.cpt", AppShareMoveAction.class)::doClick);
        // The Move click was queued with invokeLater rather than invokeAndWait, so this thread can
        // wait for the chooser and drive it while the click's handler has not yet returned.
        DirectoryChooserDialog chooser = DesignerJobs.showing(DirectoryChooserDialog.class);
        TemplateFileTree dirs = TemplateDirTreePane.getInstance().getTemplateDirTree();
        // The chooser's tree holds folders only, so a template path finds no node there.
        assertNull(path(dirs, "reportlets/h6fleet/overview.cpt"));
        // The selection is changed on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> dirs.setSelectionPath(path(dirs, "reportlets/h6fleet/archive")));
        press(chooser, "Confirm");
        // The second dialog confirms the move together with the link update; its button is matched
        // by its exact text.
        press(DesignerJobs.showing(SecondConfirmDialog.class), "Move and update links");
        // the move tells it is done when the file is moved and the links are rewritten
        DesignerJobs.showing(ToastMsgDialog.class);
        // The toast has already appeared at this point, so the file is checked at its new place
        // and is gone from its old one.
        assertTrue(WorkContext.getWorkResource().exist("reportlets/h6fleet/archive/drivers.cpt"));
        assertFalse(WorkContext.getWorkResource().exist("reportlets/h6fleet/drivers.cpt"));
        // Both templates that linked drivers.cpt now carry its archive path.
        assertTrue(read("h6fleet/overview.cpt").contains("<![CDATA[/h6fleet/archive/drivers.cpt]]>"));
        assertTrue(read("h6fleet/roster.cpt").contains("<![CDATA[/h6fleet/archive/drivers.cpt]]>"));
    }

    @Test
    public void copyThenPasteMakesACopyBesideTheTemplate() throws Exception {
        SwingUtilities.invokeAndWait(() -> TemplateTreePane.getInstance().refresh());
        // Copy and paste open no dialog, so both clicks can run with invokeAndWait. Pasting onto a
        // template puts the copy in the template's own folder as roster_copy.cpt.
        SwingUtilities.invokeAndWait(menuEntry("reportlets/h6fleet/roster.cpt", AppShareCopyAction.class)::doClick);
        SwingUtilities.invokeAndWait(menuEntry("reportlets/h6fleet/roster.cpt", AppSharePasteAction.class)::doClick);
        // The copy's bytes read back equal to the original's.
        assertEquals(read("h6fleet/roster.cpt"), read("h6fleet/roster_copy.cpt"));
    }

    @Test
    public void aFolderPastedIntoAFolderWhoseNameBeginsWithItsNameIsCopied() throws Exception {
        // The folders trip and trips share a prefix. Pasting trip into trips is expected to copy
        // it, which shows the target is not treated as part of the source just because its path
        // string begins with the source's path.
        write("h6fleet/trip/day.cpt", "/h6fleet/overview.cpt");
        write("h6fleet/trips/week.cpt", "/h6fleet/overview.cpt");
        SwingUtilities.invokeAndWait(() -> TemplateTreePane.getInstance().refresh());
        SwingUtilities.invokeAndWait(menuEntry("reportlets/h6fleet/trip", AppShareCopyAction.class)::doClick);
        // The paste click is queued with invokeLater. The empty invokeAndWait that follows runs
        // after that click on the event thread, so when it returns the click's handler has
        // finished.
        SwingUtilities.invokeLater(menuEntry("reportlets/h6fleet/trips", AppSharePasteAction.class)::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(WorkContext.getWorkResource().exist("reportlets/h6fleet/trips/trip/day.cpt"));
    }

    @Test
    public void removeAsksAndDeletesOnYes() throws Exception {
        SwingUtilities.invokeAndWait(() -> TemplateTreePane.getInstance().refresh());
        // Delete opens a Confirm dialog, so the click is queued and this thread answers the
        // dialog.
        SwingUtilities.invokeLater(menuEntry("reportlets/h6fleet/archive/old.cpt", AppShareDeleteAction.class)::doClick);
        // Answering No must keep the file; the empty task on the next line lets the handler finish
        // before the check.
        press(DesignerJobs.showing(JDialog.class, "Confirm"), "No");
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(WorkContext.getWorkResource().exist("reportlets/h6fleet/archive/old.cpt"));

        SwingUtilities.invokeLater(menuEntry("reportlets/h6fleet/archive/old.cpt", AppShareDeleteAction.class)::doClick);
        press(DesignerJobs.showing(JDialog.class, "Confirm"), "Yes");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(WorkContext.getWorkResource().exist("reportlets/h6fleet/archive/old.cpt"));
        // After Yes, the node is also gone from the template tree, not only the file from disk.
        assertNull(path(TemplateTreePane.getInstance().getTemplateFileTree(), "reportlets/h6fleet/archive/old.cpt"));
    }

    /** An app template of one link. */
    private static void write(String name, String link) {
        // Paths are given relative to reportlets/, and the one hyperlink target of LINKING is
        // replaced by link.
        WorkContext.getWorkResource().write("reportlets/" + name, LINKING.replace("/sales/detail.cpt", link).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String name) {
        return new String(WorkContext.getWorkResource().readFully("reportlets/" + name), StandardCharsets.UTF_8);
    }

    /** The tree's path to the node of the file, or null. */
    private static TreePath path(TemplateFileTree tree, String envPath) {
        // The depth-first walk visits every loaded node and returns the first whose FileNode has
        // the same env path. Nodes carrying other user objects are skipped.
        for (Object node : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration())) {
            Object file = ((DefaultMutableTreeNode) node).getUserObject();
            if (file instanceof FileNode && envPath.equals(((FileNode) file).getEnvPath())) {
                return new TreePath(((DefaultMutableTreeNode) node).getPath());
            }
        }
        // Null when no loaded node has that path, e.g. a file hidden from the tree or one that was
        // deleted.
        return null;
    }

    /** Right-clicks the file's row in the template tree; the entry of the menu that opens, by its action. */
    private static JMenuItem menuEntry(String envPath, Class<?> actionType) throws Exception {
        TemplateFileTree tree = TemplateTreePane.getInstance().getTemplateFileTree();
        AtomicReference<JMenuItem> entry = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            TreePath path = path(tree, envPath);
            // makeVisible expands the ancestors; getPathBounds returns null for a row under a
            // collapsed folder.
            tree.makeVisible(path);
            Rectangle row = tree.getPathBounds(path);
            // A button-3 press flagged as a popup trigger, 5 px into the row at half its height,
            // so the tree's own mouse handling opens the file's menu.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    row.x + 5, row.y + row.height / 2, 1, true, MouseEvent.BUTTON3));
            // Reading the popup from the menu selection path relies on the menu opening while the
            // event is dispatched, inside this same event-thread task.
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            // The entry is matched by its action's class, not by its label.
            entry.set(DesignerJobs.find(menu, JMenuItem.class, item -> actionType.isInstance(item.getAction())));
        });
        // Fails with the action's name if the entry is disabled for this file.
        assertTrue(actionType.getSimpleName(), entry.get().isEnabled());
        return entry.get();
    }

    private static void press(Window window, String text) throws Exception {
        // Takes the first button in the window whose text equals text exactly; the assertion on
        // the next line names the text when none is found.
        AbstractButton button = DesignerJobs.find(window, AbstractButton.class, b -> text.equals(b.getText()));
        assertNotNull(text, button);
        // invokeAndWait blocks until the click's handler returns.
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
