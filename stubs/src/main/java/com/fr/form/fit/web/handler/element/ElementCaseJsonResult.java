/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web.handler.element;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.page.ClippedPageProvider;
import com.fr.page.PageSetProvider;
import com.fr.page.ReportPageProvider;
import com.fr.report.cell.CellElement;
import com.fr.web.session.SessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Iterator;

/**
 * The JSON of one page of a computed element case: page number, page count and, for each clipped
 * part, its size and its cells (position, span and value as text). The full form adds the row
 * heights and column widths in pixels.
 */
public class ElementCaseJsonResult {

    private static final int RESOLUTION = 96;

    private ElementCaseJsonResult() {
    }

    public static JSONObject createReportPageJO(PageSetProvider set, HttpServletRequest req, SessionIDInfo sessionIDInfo,
                                                int pageIndex, HttpServletResponse res) throws Exception {
        return createPageJO(set, pageIndex, true);
    }

    public static JSONObject createSimpleReportPageJO(PageSetProvider set, HttpServletRequest req, SessionIDInfo sessionIDInfo,
                                                      int pageIndex, HttpServletResponse res) throws Exception {
        return createPageJO(set, pageIndex, false);
    }

    private static JSONObject createPageJO(PageSetProvider set, int pageIndex, boolean withSizes) {
        JSONObject result = new JSONObject();
        int total = set == null ? 0 : set.size();
        result.put("reportTotalPage", total);
        result.put("currentPageIndex", pageIndex);
        JSONArray parts = JSONArray.create();
        ReportPageProvider page = pageIndex >= 1 && pageIndex <= total ? set.getPage(pageIndex - 1) : null;
        if (page != null && page.getPages() != null) {
            for (ClippedPageProvider clipped : page.getPages()) {
                parts.add(partJO(clipped, withSizes));
            }
        }
        result.put("pages", parts);
        return result;
    }

    private static JSONObject partJO(ClippedPageProvider clipped, boolean withSizes) {
        JSONObject part = new JSONObject();
        part.put("rowCount", clipped.getRowCount());
        part.put("columnCount", clipped.getColumnCount());
        if (withSizes) {
            JSONArray rows = JSONArray.create();
            for (int i = 0; i < clipped.getRowCount(); i++) {
                rows.add(clipped.getRowHeight(i) == null ? 0 : clipped.getRowHeight(i).toPixI(RESOLUTION));
            }
            JSONArray columns = JSONArray.create();
            for (int i = 0; i < clipped.getColumnCount(); i++) {
                columns.add(clipped.getColumnWidth(i) == null ? 0 : clipped.getColumnWidth(i).toPixI(RESOLUTION));
            }
            part.put("rowHeights", rows);
            part.put("columnWidths", columns);
        }
        JSONArray cells = JSONArray.create();
        Iterator<CellElement> iterator = clipped.cellIterator();
        while (iterator != null && iterator.hasNext()) {
            CellElement cell = iterator.next();
            Object value = cell.getValue();
            cells.add(new JSONObject()
                    .put("row", cell.getRow())
                    .put("column", cell.getColumn())
                    .put("rowSpan", cell.getRowSpan())
                    .put("columnSpan", cell.getColumnSpan())
                    .put("text", value == null ? "" : String.valueOf(value)));
        }
        part.put("cells", cells);
        return part;
    }
}
