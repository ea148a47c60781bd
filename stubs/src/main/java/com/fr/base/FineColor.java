/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class FineColor {
    public FineColor() {
    }

    public FineColor(java.awt.Color arg0) {
    }

    public FineColor(int arg0, int arg1, java.awt.Color arg2) {
    }

    public Object getColor() {
        return null;
    }

    public Object getHor() {
        return null;
    }

    public Object getVer() {
        return null;
    }

    public void setColor(java.awt.Color arg0) {
    }

    public void setHor(int arg0) {
    }

    public void setVer(int arg0) {
    }
}
