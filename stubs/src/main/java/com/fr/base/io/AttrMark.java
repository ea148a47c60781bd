/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;


import com.fr.stable.fun.IOFileAttrMark;

/**
 * Something that keeps attribute marks by their tag (a template).
 */
public interface AttrMark {
    <T extends IOFileAttrMark> T getAttrMark(String tag);
}
