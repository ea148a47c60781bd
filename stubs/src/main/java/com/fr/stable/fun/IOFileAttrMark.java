/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;


/**
 * An extra attribute a template carries in its file, known by its tag.
 */
public class IOFileAttrMark {

    public String xmlTag() {
        return getClass().getSimpleName();
    }
}
