package com.fr.plugin.wysiwyg.designer;

import com.fr.design.designer.beans.models.DashboardClipboardManager;
import com.fr.design.designer.creator.XCreator;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.FormSelection;
import com.fr.design.mainframe.JForm;
import com.fr.file.MemFILE;
import com.fr.form.main.Form;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.container.WTitleLayout;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.host.Launcher;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.report.worksheet.FormElementCase;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: widgets copied in a form reach the dashboard editor through the plug-in's dashboard clipboard. */
public class DashboardClipboardJobTest {

    @ClassRule
    public static TemporaryFolder work = new TemporaryFolder();
    private static Launcher launcher;
    private static JFrame frame;

    @BeforeClass
    public static void startDesigner() throws Exception {
        launcher = new Launcher(work.getRoot());
        frame = launcher.startDesigner();
    }

    @AfterClass
    public static void stopDesigner() {
        launcher.stop();
    }

    @Test
    public void reportBlockCopiedInAFormIsPastedIntoTheNextDashboard() throws Exception {
        // a form with a titled report block, selected and copied while no dashboard is open
        JForm form = new JForm(new Form(), new MemFILE("Form1.frm"));
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().addAndActivateJTemplate(form));
        ElementCaseEditor block = new ElementCaseEditor();
        block.setWidgetName("report0");
        block.setElementCase(new FormElementCase());
        WTitleLayout titled = new WTitleLayout();
        titled.setWidgetName("report0");
        titled.setBodyBoundsWidget(new WAbsoluteLayout.BoundsWidget(block, new Rectangle(0, 0, 300, 200)));
        XCreator creator = new XCreator(titled);
        creator.setBounds(10, 20, 300, 200);
        DashboardClipboardManager.getInstance().copy2Clipboard(new FormSelection(creator));

        // a new dashboard: when its editor page registers, the copied widgets are handed to its clipboard
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) frame.getJMenuBar().getMenu(0).getPopupMenu().getComponent(0)).doClick());
        JDuchamp duchamp = (JDuchamp) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        Frame page = page(duchamp);
        List<Object[]> clipboard = new ArrayList<>();
        JsObjectImpl editor = new JsObjectImpl(page);
        editor.putProperty("updateClipboard", new JsFunctionImpl(page, args -> clipboard.add(args)));
        duchamp.getJavaCallJSBridgeProvider().registerIpc(editor);

        assertEquals(1, clipboard.size());
        JSONObject copied = new JSONObject((String) clipboard.get(0)[1]);
        assertEquals(1, copied.getJSONArray("widgets").length());
        String widget = copied.getJSONArray("widgets").toString();
        assertTrue(widget, widget.contains("\"left\":10") && widget.contains("\"top\":20"));

        // a copy made while the dashboard is the current template copies nothing; back in the form,
        // a cut goes straight to the open dashboard's editor
        DashboardClipboardManager.getInstance().copy2Clipboard(new FormSelection(creator));
        assertEquals(1, clipboard.size());
        HistoryTemplateListCache.getInstance().setCurrentEditingTemplate(form);
        DashboardClipboardManager.getInstance().cut2Clipboard(new FormSelection(creator));
        assertEquals(2, clipboard.size());
    }

    private static Frame page(JDuchamp duchamp) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            BrowserView view = find(duchamp);
            if (view != null && view.getBrowser().mainFrame().isPresent()
                    && view.getBrowser().mainFrame().get().executeJavaScript("window.Van.JavaBridge") != null) {
                return view.getBrowser().mainFrame().get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dashboard page");
    }

    private static BrowserView find(Container c) {
        for (Component x : c.getComponents()) {
            if (x instanceof BrowserView) {
                return (BrowserView) x;
            }
            if (x instanceof Container) {
                BrowserView found = find((Container) x);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
