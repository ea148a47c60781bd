/*
 * Serves a request that exports one element-case widget of the session's template as an Excel
 * attachment. handle turns on pixel-based chart execution around dealWithExport, which binds the
 * request payload to the current thread, sets the download headers and file name, then calls
 * doExport. The thread-bound unit is reset in a finally block. doExport finds the widget and the
 * story background colour. doElementCase then builds or reuses the page set while holding a lock
 * on the session, fills cells that have no background with that colour, wraps bias text painters,
 * and hands the pages to the element case's own export. Errors raised before that export reset the
 * response and send an error message instead of the file.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ExcelUtils;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.data.NetworkHelper;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.general.DeclareRecordType;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.page.ClippedPageProvider;
import com.fr.page.PageSetCreator;
import com.fr.page.PageSetProvider;
import com.fr.page.ReportPageProvider;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.cellattr.PageExportCellElement;
import com.fr.report.cell.painter.BiasTextPainter;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.html.Tag;
import com.fr.stable.web.Repository;
import com.fr.web.Browser;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.utils.ExportUtils;
import com.fr.web.handler.ExceptionHandler;
import com.fr.web.utils.WebUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class FvsECExportHandler extends AbstractDuchampHttpHandler {

    /**
     * Single shared instance; the constructor is private, so callers reach the handler only
     * through this field.
     */
    public static final FvsECExportHandler HANDLER = new FvsECExportHandler();

    private FvsECExportHandler() {
    }

    @Override
    protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        try {
            // The flag is removed in the finally block, so it does not stay on the request thread
            // even when the export throws.
            ChartBaseUtils.setExecuteWithPx(true);
            dealWithExport(req, res, sessionIDInfo);
        } finally {
            ChartBaseUtils.removeExecuteWithPx();
        }
    }

    public void dealWithExport(HttpServletRequest req,
                               HttpServletResponse res, final DuchampSessionIDInfo sessionIDInfo) throws Exception {
        NetworkHelper.setCacheSettings(res);

        String widgetName = WebUtils.getHTTPRequestParameter(req, "widgetName");
        // storyIndex defaults to 0 and only selects the background colour given to cells that have
        // none.
        int storyIndex = WebUtils.getHTTPRequestIntParameter(req, "storyIndex", 0);
        JSONObject payload = new Payload(req).getJsonObject();

        // The unit bound here is cleared by resetCurrentECUnit in the finally below, so it is
        // visible during the export but not left on the thread afterwards.
        DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, payload);

        try {
            String fileName = getfileName(req, sessionIDInfo, widgetName);
            // Headers are set before doExport writes the body, because they cannot change once the
            // output is committed.
            setContent(req, res, fileName);
            doExport(req, res, sessionIDInfo, widgetName, storyIndex);
            // doExport catches export errors itself, so this line also runs after a failed export
            // that was reported to the client.
            sessionIDInfo.setAttribute("genpdfprint", Boolean.FALSE);
        } finally {
            DuchampTemplateHelper.resetCurrentECUnit();
        }
    }

    private void setContent(HttpServletRequest req, HttpServletResponse res, String fileName) {
        // xlsx is chosen only when POI support is present and isExcel2003 is not true; otherwise
        // the file gets the xls extension. Both branches send the same content type.
        if (ExcelUtils.checkThirdJarSupportPOI() && !WebUtils.getHTTPRequestBoolParameter(req, "isExcel2003")) {
            res.setContentType("application/x-excel");
            res.setHeader("extension", "xlsx");
            res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xlsx");
        } else {
            res.setContentType("application/x-excel");
            res.setHeader("extension", "xls");
            res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xls");
        }
    }

    private String getfileName(HttpServletRequest req, TemplateSessionIDInfo sessionIDInfor, String widgetName) throws Exception {
        // The base name comes first from the request's file name parameter, then from the
        // session's __filename__ parameter, then from the web title with whitespace and commas
        // turned into underscores. For example, title "Sales Q1" and widget "table1" give
        // "Sales_Q1_table1" before browser-specific encoding.
        String fileName = NetworkHelper.getHTTPRequestFileNameParameter(req);
        if (fileName == null) {
            Object fileNameValue = sessionIDInfor.getParameterValue("__filename__");
            if (fileNameValue != null) {
                fileName = GeneralUtils.objectToString(fileNameValue);
            }
        }
        if (fileName == null) {
            fileName = sessionIDInfor.getWebTitle().replaceAll("\\s", "_");
            fileName = fileName.replaceAll(",", "_");
        }
        // The widget name is appended whichever source gave the base name, so exports of different
        // widgets get different names.
        fileName =  fileName + "_" + widgetName;
        Browser browser = Browser.resolve(req);
        fileName = browser.getEncodedFileName4Download(fileName);
        return fileName;
    }

    public void doExport(HttpServletRequest req, HttpServletResponse res,
                         DuchampSessionIDInfo sessionIDInfor, String widgetName, int storyIndex) throws Exception {
        DuchampTemplate duchampTemplate = sessionIDInfor.getForm();
        ElementCaseEditor widget = duchampTemplate.getElementCaseEditorByName(widgetName);
        // An unknown widget name fails here, before the response stream is opened.
        if (widget == null) {
            throw new Exception("elementCaseEditor is not exist!");
        }
        // The colour may be null, in which case traversalAddPrepare leaves every cell background
        // as it is.
        Color color = duchampTemplate.getStoryBackByIndex(storyIndex);
        OutputStream outputStream = res.getOutputStream();
        try {
            doElementCase(outputStream, req, duchampTemplate, widget, widgetName, sessionIDInfor, getRecordType(req), color);
        } catch (Exception e) {
            // The content set earlier is reset so that the error page, not a partial spreadsheet,
            // is sent.
            ExportUtils.resetContent(res);
            // 发生异常，没有生成报表可执行文件
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            ExceptionHandler.error(req, res, e.getMessage());
        }

        // The stream is flushed and closed whether or not the export succeeded; an IOException on
        // close is ignored.
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Returns EXPORT_TYPE_EXCEL_ORIGINAL for format=excel with type=simple, EXPORT_TYPE_EXCEL_PAGE
     * for format=excel with any other type or none, and null for any other format or none
     * (case-insensitive).
     */
    private DeclareRecordType getRecordType(HttpServletRequest req) {
        String format = WebUtils.getHTTPRequestParameter(req, "format");
        if (ComparatorUtils.equalsIgnoreCase("excel", format)) {
            String type = WebUtils.getHTTPRequestParameter(req, "type");
            if (ComparatorUtils.equalsIgnoreCase("simple", type)) {
                return DeclareRecordType.EXPORT_TYPE_EXCEL_ORIGINAL;
            }
            return DeclareRecordType.EXPORT_TYPE_EXCEL_PAGE;
        }
        return null;
    }

    @Trace
    private void doElementCase(OutputStream outputStream, HttpServletRequest req, DuchampTemplate duchampTemplate,
                               Widget widget, String widgetName, DuchampSessionIDInfo sessionIDInfor, DeclareRecordType recordType, Color color) throws Exception {
        // The type check guards the cast to ElementCaseEditor inside the synchronized block.
        if (!widget.acceptType(ElementCaseEditor.class)) {
            throw new Exception("Unsupported widget type!");
        }
        if (!widget.isVisible()) {
            throw new Exception("Invisible widget can not be exported temporarily!");
        }

        // duchampSessionIDInfo 锁定导出时期间 不允许重算
        synchronized (sessionIDInfor) {
            ElementCaseEditor table = (ElementCaseEditor) widget;
            FormElementCaseProvider elementcase = table.getElementCase();
            elementcase.setName(widgetName);
            elementcase.setTabledataSource(duchampTemplate);
            // Request parameters are applied to the session before the execution map is read, so
            // newly computed pages use them.
            sessionIDInfor.applySessionIDInforParameters(req);
            Map<String, Object> map = sessionIDInfor.getParameterMap4Execute();

            FormElementCaseResultProvider result = sessionIDInfor.getElementCaseResult(widgetName);
            PageSetProvider set;
            // Without a cached result the pages are computed, and the result is read from the
            // session again so export receives it. With a cached result, the page set is rebuilt
            // from it without recomputing.
            if (result == null) {
                set = elementcase.generateNewPageSet(map, sessionIDInfor);
                result = sessionIDInfor.getElementCaseResult(widgetName);
            } else {
                set = elementcase.generateCachedPageset(result);
            }
            // Cells are changed on this set before export, which reads the same set through the
            // creator below.
            traversalAddPrepare(set, color);
            try {
                // The creator returns the set already prepared, so export does not build its own
                // pages.
                elementcase.export(outputStream, result, new PageSetCreator() {
                    public PageSetProvider createPageSet() {
                        return set;
                    }
                }, req, sessionIDInfor, recordType);
            } catch (Exception e) {
                // Errors inside export are only logged. They do not reach doExport's catch, so no
                // error response is sent and the client may get a partial file.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    @Trace
    private void traversalAddPrepare(PageSetProvider set, Color color) {
        // Visits every cell of every clipped page of every report page.
        for (int i = 0; i < set.size(); i++) {
            ReportPageProvider pageProvider = set.getPage(i);
            ClippedPageProvider[] clippedPageProviders = pageProvider.getPages();
            for (ClippedPageProvider clipp : clippedPageProviders) {
                Iterator<CellElement> cellElementIterator = clipp.cellIterator();
                // One background instance per clipped page is shared by all of its cells that
                // receive it.
                ColorBackground colorBackground = ColorBackground.getInstance(color);
                while (cellElementIterator.hasNext()) {
                    CellElement cellElement = cellElementIterator.next();
                    Style style = cellElement.getStyle();
                    // Only cells without their own background get the story colour; the cell is
                    // given a derived style rather than having its existing style changed.
                    if (style.getBackground() == null && color != null) {
                        cellElement.setStyle(style.deriveBackground(colorBackground));
                    }
                    Object o = cellElement.getValue();
                    // Values that are already FvsBiasTextPainter are skipped, so a cell is never
                    // wrapped twice.
                    if (o instanceof BiasTextPainter && !(o instanceof FvsBiasTextPainter)) {

                        // The wrapper is set both on the page cell and on its underlying cell, so
                        // either one yields the same painter.
                        if (cellElement instanceof PageExportCellElement) {
                            FvsBiasTextPainter value = new FvsBiasTextPainter(((BiasTextPainter) o), ((BiasTextPainter) o).getText());
                            cellElement.setValue(value);
                            ((PageExportCellElement) cellElement).getCell().setValue(value);
                        }
                    }
                }
            }
        }

    }

    /**
     * Wraps a bias text painter and delegates painting and JSON output to it, but always paints at
     * resolution 72 whatever resolution the caller passes.
     */
    static class FvsBiasTextPainter extends BiasTextPainter {

        private final BiasTextPainter biasTextPainter;

        public FvsBiasTextPainter(BiasTextPainter biasTextPainter, String text) {
            super(text);
            this.biasTextPainter = biasTextPainter;
        }

        @Override
        public void paint(Graphics g, int width, int height, int resolution, Style style) {
            biasTextPainter.paint(g, width, height, 72, style);
        }

        @Override
        public JSONObject toJSONObject(NodeVisitor visitor, Repository repo, int width, int height) throws JSONException {
            return biasTextPainter.toJSONObject(visitor, repo, width, height);
        }

        public JSONObject toJSONObject(NodeVisitor visitor, Repository repo, int width, int height, Style style) throws JSONException {
            return biasTextPainter.toJSONObject(visitor, repo, width, height, style);
        }

        public void paintTag(Repository repo, int width, int height, Style style, Tag tag) {
            biasTextPainter.paintTag(repo, width, height, style, tag);
        }
    }
}
