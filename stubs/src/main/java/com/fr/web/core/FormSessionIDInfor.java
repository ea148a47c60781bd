/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class FormSessionIDInfor {
    public com.fr.stable.fun.IOFileAttrMark getIOFileAttrMark(String arg0) {
        return null;
    }
}
