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
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.report.worksheet.FormElementCase;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.internal.JsFunctionImpl;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.SwingUtilities;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import static com.fr.plugin.wysiwyg.designer.DesignerJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: widgets copied in a form reach the dashboard editor through the plug-in's dashboard clipboard. */
public class DashboardClipboardJobTest {

    /**
     * One designer for the whole class, started before the first test and stopped after the last.
     */
    @ClassRule
    public static DesignerJobs designer = new DesignerJobs();

    @Test
    public void reportBlockCopiedInAFormIsPastedIntoTheNextDashboard() throws Exception {
        // a form with a titled report block, selected and copied while no dashboard is open
        JForm form = new JForm(new Form(), new MemFILE("Form1.frm"));
        // The form must be the current template when copying; invokeAndWait returns only once it
        // is added and active.
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().addAndActivateJTemplate(form));
        ElementCaseEditor block = new ElementCaseEditor();
        block.setWidgetName("report0");
        block.setElementCase(new FormElementCase());
        WTitleLayout titled = new WTitleLayout();
        titled.setWidgetName("report0");
        // The body widget and its titled layout share the name report0.
        titled.setBodyBoundsWidget(new WAbsoluteLayout.BoundsWidget(block, new Rectangle(0, 0, 300, 200)));
        XCreator creator = new XCreator(titled);
        // These bounds come back as left 10 and top 20 in the copied widget's JSON.
        creator.setBounds(10, 20, 300, 200);
        DashboardClipboardManager.getInstance().copy2Clipboard(new FormSelection(creator));

        // a new dashboard: when its editor page registers, the copied widgets are handed to its clipboard
        JDuchamp duchamp = designer.newDashboard();
        // its page, whichever it shows
        Frame page = page(duchamp, "");
        List<Object[]> clipboard = new ArrayList<>();
        JsObjectImpl editor = new JsObjectImpl(page);
        // Each updateClipboard call is recorded; its second argument is the copied widgets as JSON
        // text.
        editor.putProperty("updateClipboard", new JsFunctionImpl(page, args -> clipboard.add(args)));
        // Registering the editor is when the pending copy is handed over, so exactly one call
        // follows.
        duchamp.getJavaCallJSBridgeProvider().registerIpc(editor);

        assertEquals(1, clipboard.size());
        JSONObject copied = new JSONObject((String) clipboard.get(0)[1]);
        assertEquals(1, copied.getJSONArray("widgets").length());
        String widget = copied.getJSONArray("widgets").toString();
        assertTrue(widget, widget.contains("\"left\":10") && widget.contains("\"top\":20"));

        // a copy made while the dashboard is the current template copies nothing; back in the form,
        // a cut goes straight to the open dashboard's editor
        DashboardClipboardManager.getInstance().copy2Clipboard(new FormSelection(creator));
        // Still one call: the copy made while the dashboard was current added nothing.
        assertEquals(1, clipboard.size());
        // The form is made current again so the cut counts as made in the form.
        HistoryTemplateListCache.getInstance().setCurrentEditingTemplate(form);
        DashboardClipboardManager.getInstance().cut2Clipboard(new FormSelection(creator));
        assertEquals(2, clipboard.size());
    }
}
