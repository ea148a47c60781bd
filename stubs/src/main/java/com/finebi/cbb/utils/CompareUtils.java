/* Stand-in for outside code no registry serves: only what the plug-in calls. */
package com.finebi.cbb.utils;

import java.util.Objects;

public class CompareUtils {

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
