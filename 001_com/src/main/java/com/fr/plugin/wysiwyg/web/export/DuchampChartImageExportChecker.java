/*
 * Font check run before a chart image export. It reads the session ID, widget ID and chart type
 * from the request and finds that chart in the session's form. It then passes the chart's used
 * fonts to FontHelper.checkFont and logs the result as the fonts the server does not support. The
 * method always returns an empty set, so its caller sees no missing fonts. Each checker holds the
 * request given at construction, so one checker serves one request.
 */
package com.fr.plugin.wysiwyg.web.export;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.general.FRFont;
import com.fr.general.FRLogger;
import com.fr.io.exporter.ExportChecker;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.StringUtils;
import com.fr.util.FontHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class DuchampChartImageExportChecker implements ExportChecker {

  private HttpServletRequest request;

  public DuchampChartImageExportChecker(HttpServletRequest request) {
    this.request = request;
  }

  @Override
  public Set<String> checkFont(String templatePath) {
    // 检查图表字体
    String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
    String widgetID = WebUtils.getHTTPRequestParameter(request, "widgetID");
    String type = WebUtils.getHTTPRequestParameter(request, "chartType");
    DuchampSessionIDInfo sessionIDInfo = (DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
    // The session ID must name a live DuchampSessionIDInfo, and the widget ID and chart type must
    // match a chart in its form, because each step uses the previous result directly.
    ChartCollection chartCollection = sessionIDInfo.getForm().getDuchampChartCollectionByID(widgetID, type, null, false).getChartCollection();

    Set<FRFont> usedFonts = chartCollection.getUsedFonts(0);
    Set<String> result = FontHelper.checkFont(new ArrayList<>(usedFonts));

    // Both error lines are written on every call, even when FontHelper returns an empty set.
    FRLogger.getLogger().error(InterProviderFactory.getProvider().getLocText("Fine-Engine_Export_Check_Font_Message"));
    FRLogger.getLogger().error("fr server pc not support font list is: {}", StringUtils.join(",", result.toArray(new String[]{})));

    return new HashSet<>();
  }
}
