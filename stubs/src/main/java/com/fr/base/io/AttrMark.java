/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;


public class AttrMark {
    public Object getAttrMark(String arg0) {
        return null;
    }
}
