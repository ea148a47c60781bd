/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.preview;

import com.fr.design.fun.PreviewProvider;

import java.util.Collections;
import java.util.Map;

/** Preview of a template on a phone layout. */
public class MobilePreview implements PreviewProvider {

    @Override
    public String nameForPopupItem() {
        return "Mobile Preview";
    }

    @Override
    public String iconPathForPopupItem() {
        return "com/fr/design/images/buttonicon/mobile.png";
    }

    @Override
    public String iconPathForLarge() {
        return "com/fr/design/images/buttonicon/mobileb24.png";
    }

    @Override
    public int previewTypeCode() {
        return 4;
    }

    @Override
    public String getActionType() {
        return "mobile";
    }

    @Override
    public Map<String, Object> parametersForPreview() {
        return Collections.<String, Object>singletonMap("op", "h5");
    }
}
