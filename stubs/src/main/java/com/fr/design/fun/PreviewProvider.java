/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun;

import java.util.Map;

/** One way to preview a template (web page, mobile...). */
public interface PreviewProvider {

    String MARK_STRING = "PreviewProvider";

    String nameForPopupItem();

    String iconPathForPopupItem();

    String iconPathForLarge();

    int previewTypeCode();

    String getActionType();

    Map<String, Object> parametersForPreview();
}
