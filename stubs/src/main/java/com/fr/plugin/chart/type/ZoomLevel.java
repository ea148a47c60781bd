/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/** The zoom levels of a tile map, from 0 to 18 in steps of a half; stored by position (ordinal). */
public enum ZoomLevel {
    ZERO(0.0),
    ZEROPOINTFIVE(0.5),
    ONE(1.0),
    ONEPOINTFIVE(1.5),
    TWO(2.0),
    TWOPOINTFIVE(2.5),
    THREE(3.0),
    THREEPOINTFIVE(3.5),
    FOUR(4.0),
    FOURPOINTFIVE(4.5),
    FIVE(5.0),
    FIVEPOINTFIVE(5.5),
    SIX(6.0),
    SIXPOINTFIVE(6.5),
    SEVEN(7.0),
    SEVENPOINTFIVE(7.5),
    EIGHT(8.0),
    EIGHTPOINTFIVE(8.5),
    NINE(9.0),
    NINEPOINTFIVE(9.5),
    TEN(10.0),
    TENPOINTFIVE(10.5),
    ELEVEN(11.0),
    ELEVENTPOINTFIVE(11.5),
    TWELVE(12.0),
    TWELVEPOINTFIVE(12.5),
    THIRTEEN(13.0),
    THIRTEENPOINTFIVE(13.5),
    FOURTEEN(14.0),
    FOURTEENPOINTFIVE(14.5),
    FIFTEEN(15.0),
    FIFTEENPOINTFIVE(15.5),
    SIXTEEN(16.0),
    SIXTEENPOINTFIVE(16.5),
    SEVENTEEN(17.0),
    SEVENTEENPOINTFIVE(17.5),
    EIGHTEEN(18.0);

    private final double level;

    ZoomLevel(double level) {
        this.level = level;
    }

    public double getLevel() {
        return level;
    }

    /** The level at the position; the nearest end for a position outside. */
    public static ZoomLevel parseInt(int index) {
        ZoomLevel[] values = values();
        return values[Math.max(0, Math.min(values.length - 1, index))];
    }

    @Override
    public String toString() {
        return level == Math.floor(level) ? String.valueOf((int) level) : String.valueOf(level);
    }
}
