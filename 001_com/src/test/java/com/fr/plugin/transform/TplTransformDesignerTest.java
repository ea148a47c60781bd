package com.fr.plugin.transform;

import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JForm;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.form.main.FormIO;
import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import org.junit.ClassRule;
import org.junit.Test;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The designer's Server menu item "FRM to FVS" converts the form being edited into an FVS
 * template beside it. Needs a display (Xvfb).
 */
public class TplTransformDesignerTest {

    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @Test
    public void serverMenuConvertsTheOpenFormBesideIt() throws Exception {
        File frm = new File(DESIGNER.work(), "reportlets/demo/sales.frm");
        frm.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("sales.frm")) {
            Files.copy(in, frm.toPath());
        }
        String path = "reportlets/demo/sales.frm";
        JForm form = new JForm(FormIO.readForm(path), new FileNodeFILE(new FileNode(path, false)));
        SwingUtilities.invokeAndWait(() -> DesignerContext.getDesignerFrame().addAndActivateJTemplate(form));

        JMenuItem item = menuItem(DesignerContext.getDesignerFrame().getMenu(MenuHandler.SERVER), "FRM to FVS");
        assertNotNull(item);
        SwingUtilities.invokeAndWait(item::doClick);

        File fvs = new File(DESIGNER.work(), "reportlets/demo/sales.fvs");
        assertTrue(fvs.isFile());
        try (ZipFile zip = new ZipFile(fvs)) {
            assertNotNull(zip.getEntry("store.json"));
        }
    }

    private static JMenuItem menuItem(JMenu menu, String itemName) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && itemName.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
