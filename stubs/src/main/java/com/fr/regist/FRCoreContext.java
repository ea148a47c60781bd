/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.regist;

public class FRCoreContext {

    private static final License LICENSE = new License();

    public static License getLicense() {
        return LICENSE;
    }
}
