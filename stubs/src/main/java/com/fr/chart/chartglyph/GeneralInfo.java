/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;


public class GeneralInfo implements com.fr.stable.xml.XMLReadable {
    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
    }

    public com.fr.general.Background getBackground() {
        return null;
    }

    public void setBackground(com.fr.general.Background arg0) {
    }

    public float getAlpha() {
        return 0;
    }

    public void setAlpha(float arg0) {
    }

    public int getBorderStyle() {
        return 0;
    }

    public java.awt.Color getBorderColor() {
        return null;
    }

    public int getRoundRadius() {
        return 0;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public Object setBorderColor(java.awt.Color arg0) {
        return null;
    }

    public Object setBorderStyle(int arg0) {
        return null;
    }

    public void setRoundRadius(int arg0) {
    }

    public void setShadow(boolean arg0) {
    }

    public Object isShadow() {
        return null;
    }

    public void setAlpha(int arg0) {
    }
}
