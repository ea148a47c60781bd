/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class ZoomLevel {
    public static com.fr.plugin.chart.type.ZoomLevel TWELVE;

    public static com.fr.plugin.chart.type.ZoomLevel parseInt(int arg0) {
        return null;
    }

    public static com.fr.plugin.chart.type.ZoomLevel ONE;

    public static com.fr.plugin.chart.type.ZoomLevel EIGHTEEN;

    public Object ordinal() {
        return null;
    }

    public int getLevel() {
        return 0;
    }

    public static com.fr.plugin.chart.type.ZoomLevel ZERO;

    public static com.fr.plugin.chart.type.ZoomLevel ZEROPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel ONEPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel TWO;

    public static com.fr.plugin.chart.type.ZoomLevel TWOPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel THREE;

    public static com.fr.plugin.chart.type.ZoomLevel THREEPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel FOUR;

    public static com.fr.plugin.chart.type.ZoomLevel FOURPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel FIVE;

    public static com.fr.plugin.chart.type.ZoomLevel FIVEPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel SIX;

    public static com.fr.plugin.chart.type.ZoomLevel SIXPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel SEVEN;

    public static com.fr.plugin.chart.type.ZoomLevel SEVENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel EIGHT;

    public static com.fr.plugin.chart.type.ZoomLevel EIGHTPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel NINE;

    public static com.fr.plugin.chart.type.ZoomLevel NINEPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel TEN;

    public static com.fr.plugin.chart.type.ZoomLevel TENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel ELEVEN;

    public static com.fr.plugin.chart.type.ZoomLevel ELEVENTPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel TWELVEPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel THIRTEEN;

    public static com.fr.plugin.chart.type.ZoomLevel THIRTEENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel FOURTEEN;

    public static com.fr.plugin.chart.type.ZoomLevel FOURTEENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel FIFTEEN;

    public static com.fr.plugin.chart.type.ZoomLevel FIFTEENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel SIXTEEN;

    public static com.fr.plugin.chart.type.ZoomLevel SIXTEENPOINTFIVE;

    public static com.fr.plugin.chart.type.ZoomLevel SEVENTEEN;

    public static com.fr.plugin.chart.type.ZoomLevel SEVENTEENPOINTFIVE;
}
