/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class FRFont {
    public static com.fr.general.FRFont getInstance(String arg0, int arg1, int arg2) {
        return null;
    }

    public static com.fr.general.FRFont getInstance(String arg0, int arg1, float arg2) {
        return null;
    }

    public static com.fr.general.FRFont getInstance(String arg0, int arg1, float arg2, java.awt.Color arg3) {
        return null;
    }

    public static com.fr.general.FRFont getInstance(String arg0, int arg1, int arg2, java.awt.Color arg3) {
        return null;
    }

    public int getSize() {
        return 0;
    }

    public static Object PLAIN;

    public java.awt.Color getForeground() {
        return null;
    }

    public Object setForeground(java.awt.Color arg0) {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getFamily() {
        return null;
    }

    public Object getStyle() {
        return null;
    }

    public com.fr.general.FRFont applySize(float arg0) {
        return null;
    }

    public Object applyForeground(com.fr.base.FineColor arg0) {
        return null;
    }
}
