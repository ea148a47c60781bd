/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fun;

import com.fr.base.extension.FileExtension;
import com.fr.json.JSONArray;

/**
 * Lets the server show templates of further file kinds: which extensions, and the parameters of
 * one such template.
 */
public interface ReportSupportedFileProvider {

    String XML_TAG = "ReportSupportedFileProvider";

    FileExtension[] getFileExtensions();

    /** The parameters of the template at the path (under the reportlets folder). */
    JSONArray getTplParameters(String templatePath);
}
