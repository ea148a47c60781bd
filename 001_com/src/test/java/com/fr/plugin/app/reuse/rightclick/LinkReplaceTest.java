package com.fr.plugin.app.reuse.rightclick;

import com.fr.plugin.app.reuse.AppShareWebPrepare;
import com.fr.plugin.app.reuse.rightclick.link.AppDirLinkReplaceTask;
import com.fr.plugin.app.reuse.rightclick.link.BizTemplateLinkReplaceHandler;
import com.fr.workspace.WorkContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * Renaming a template of an app (a folder under reportlets holding the app's appdata file): the
 * links of the app's other templates are rewritten to the new name, as the designer's rename does
 * after moving the file.
 */
public class LinkReplaceTest {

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
    public static void start() throws Exception {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:h001app_links;DB_CLOSE_DELAY=-1");
        WorkContext.switchTo(new WorkContext.LocalWorkspace(Files.createTempDirectory("h001app-links").toString()));
        AppShareWebPrepare.getInstance().start();
        BizTemplateLinkReplaceHandler.INSTANCE.prepare();
        WorkContext.getWorkResource().write("reportlets/sales/appdata.mv.db", new byte[0]);
        WorkContext.getWorkResource().write("reportlets/sales/main.cpt", LINKING.getBytes(StandardCharsets.UTF_8));
        WorkContext.getWorkResource().write("reportlets/sales/detail.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stop() {
        AppShareWebPrepare.getInstance().stop();
    }

    @Test
    public void linksFollowARenamedTemplate() {
        WorkContext.getWorkResource().rename("reportlets/sales/detail.cpt", "reportlets/sales/orders.cpt");
        new AppDirLinkReplaceTask("reportlets/sales/detail.cpt", "reportlets/sales/orders.cpt").run();

        String main = new String(WorkContext.getWorkResource().readFully("reportlets/sales/main.cpt"), StandardCharsets.UTF_8);
        assertTrue(main, main.contains("<![CDATA[/sales/orders.cpt]]>"));
        assertTrue(main, !main.contains("detail.cpt"));
        assertTrue(main, main.contains("<![CDATA[/other/kept.cpt]]>"));
    }
}
