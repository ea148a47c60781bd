/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.preview;

import com.fr.design.fun.PreviewProvider;

import java.util.Collections;
import java.util.Map;

/** Preview of a template as a web page on a PC: the kind a template falls back to. */
public class PagePreview implements PreviewProvider {

    @Override
    public String nameForPopupItem() {
        return "Page Preview";
    }

    @Override
    public String iconPathForPopupItem() {
        return "com/fr/design/images/buttonicon/pages.png";
    }

    @Override
    public String iconPathForLarge() {
        return "com/fr/design/images/buttonicon/pageb24.png";
    }

    @Override
    public int previewTypeCode() {
        return 0;
    }

    @Override
    public String getActionType() {
        return "viewlet";
    }

    @Override
    public Map<String, Object> parametersForPreview() {
        return Collections.emptyMap();
    }
}
