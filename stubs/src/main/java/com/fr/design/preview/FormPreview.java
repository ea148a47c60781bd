/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.preview;

import com.fr.design.fun.PreviewProvider;

import java.util.Collections;
import java.util.Map;

/** Preview of a form template in the web browser. */
public class FormPreview implements PreviewProvider {

    @Override
    public String nameForPopupItem() {
        return "Form Preview";
    }

    @Override
    public String iconPathForPopupItem() {
        return "com/fr/design/images/buttonicon/runs.png";
    }

    @Override
    public String iconPathForLarge() {
        return "com/fr/design/images/buttonicon/run24.png";
    }

    @Override
    public int previewTypeCode() {
        return 0;
    }

    @Override
    public String getActionType() {
        return "form";
    }

    @Override
    public Map<String, Object> parametersForPreview() {
        return Collections.emptyMap();
    }
}
