/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core.reserve;

import com.fr.io.exporter.ExportChecker;

import javax.servlet.http.HttpServletRequest;

/** What an export of one mark type does before writing: the checker of the request's template. */
public interface Operate {

    ExportChecker newExportChecker(HttpServletRequest req);
}
