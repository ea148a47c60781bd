/*
 * Default export operation whose one override gives each export request a
 * DuchampChartImageExportChecker built from that request.
 */
package com.fr.plugin.wysiwyg.web.export;

import com.fr.io.exporter.ExportChecker;
import com.fr.web.core.reserve.DefaultOperate;

import javax.servlet.http.HttpServletRequest;

public class DuchampChartOperate extends DefaultOperate {

  @Override
  public ExportChecker newExportChecker(HttpServletRequest req) {
    return new DuchampChartImageExportChecker(req);
  }
}
