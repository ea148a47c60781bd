/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core.reserve;

import com.fr.io.exporter.ExportChecker;

import javax.servlet.http.HttpServletRequest;
import java.util.Collections;

/** An export that checks nothing: no font is missing. */
public class DefaultOperate implements Operate {

    public ExportChecker newExportChecker(HttpServletRequest req) {
        return templatePath -> Collections.<String>emptySet();
    }
}
