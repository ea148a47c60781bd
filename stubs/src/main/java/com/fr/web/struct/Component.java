/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.struct;

import com.fr.web.struct.browser.RequestClient;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

/**
 * A web component: the script and style it brings; none by default.
 */
public abstract class Component implements Atom {

    public ScriptPath script(RequestClient requestClient) {
        return null;
    }

    public StylePath style(RequestClient requestClient) {
        return null;
    }
}
