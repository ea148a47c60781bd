/*
 * Checks the three export paths end to end against a started server. The FVS design exporter
 * registered with the host writes the demo template into an in-memory zip, which is saved to the
 * work folder and opened with ZipFile. After that a session is opened, and over HTTP a table
 * widget is pulled as an xlsx workbook and a chart as a PNG. The rule gives each test a fresh
 * server, and the demo template must be in place before the exporter or the session can find it.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.file.exporter.factory.ExporterProviderManager;
import com.fr.general.IOUtils;
import com.fr.host.RunningServer;
import com.fr.io.exporter.AbstractDesignExporterProvider;
import com.fr.io.exporter.DesignExportScope;
import com.fr.io.exporter.DesignExportType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the exporter the plug-in registers with the host writes a template as a whole .fvs, a report block exports to Excel and a chart to PNG. */
public class ExportTest {

    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void aTemplateExportsAsFvsAndAReportBlockAsExcel() throws Exception {
        DuchampViewTest.putDemoTemplate(server);
        // The provider is looked up by scope, as the host would do it; export then writes the
        // template named demo.fvs into out, with an empty parameter map.
        AbstractDesignExporterProvider<?> exporter = ExporterProviderManager.getProvider(DesignExportScope.FINE_FVS);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exporter.export(out, DesignExportType.EMBEDDED_FVS, "demo.fvs", new HashMap<>());

        // read through the central directory: the export stores entries with a data descriptor
        File fvs = new File(server.work(), "exported.fvs");
        // ZipFile takes a File, so the buffer is written to the work folder first instead of being
        // read from memory.
        Files.write(fvs.toPath(), out.toByteArray());
        Set<String> entries = new HashSet<>();
        String editorTpl;
        try (ZipFile zip = new ZipFile(fvs)) {
            zip.stream().forEach(e -> entries.add(e.getName()));
            try (InputStream in = zip.getInputStream(zip.getEntry("editor.tpl"))) {
                editorTpl = IOUtils.inputStream2String(in);
            }
        }
        assertTrue(entries.toString(), entries.contains("store.json"));
        // The template entry must carry both the root element and its attribute block, not merely
        // exist in the archive.
        assertTrue(editorTpl, editorTpl.contains("<Duchamp") && editorTpl.contains("DuchampTemplateAttr"));

        // a report block of the open template as an Excel file, its formula computed
        String session = DuchampViewTest.openDemo(server);
        // The form body is empty: every argument is in the query, and widgetName both picks the
        // block and names the sheet read below.
        RunningServer.Response excel = server.post("/view/duchamp/widget/export?sessionID=" + session + "&widgetName=Table&format=excel",
                "application/x-www-form-urlencoded", new byte[0]);
        assertEquals(200, excel.status);
        assertEquals("application/x-excel", excel.contentType);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.bytes))) {
            Sheet sheet = workbook.getSheet("Table");
            DataFormatter text = new DataFormatter();
            // DataFormatter renders a cell as a spreadsheet would show it, so the formula cell
            // compares as the text 42 whatever its stored type.
            assertEquals("Region", text.formatCellValue(sheet.getRow(0).getCell(0)));
            assertEquals("North", text.formatCellValue(sheet.getRow(1).getCell(0)));
            assertEquals("42", text.formatCellValue(sheet.getRow(1).getCell(1)));
        }

        // a chart as a picture of the size asked for
        RunningServer.Response png = server.get("/view/duchamp/chart/export?sessionID=" + session
                + "&widgetID=chart-1&chartType=d-chart-COLUMN&width=400&height=300");
        // The response text is the assertion message, so a failing export shows the server's body.
        assertEquals(png.text(), 200, png.status);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.bytes));
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
    }
}
