/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.unit;

/**
 * A length in the report's fine unit (1/1,828,800 of an inch... here: micro-inches).
 */
public class FU {

    private static final long PER_INCH = 1000000L;

    private final long value;

    private FU(long value) {
        this.value = value;
    }

    public static FU getInstance(long fu) {
        return new FU(fu);
    }

    /**
     * The length of pix pixels at the given resolution (dots per inch).
     */
    public static FU valueOfPix(int pix, int resolution) {
        return new FU(pix * PER_INCH / resolution);
    }

    public long toFU() {
        return value;
    }

    public double toPixD(int resolution) {
        return (double) value * resolution / PER_INCH;
    }

    public int toPixI(int resolution) {
        return (int) (value * resolution / PER_INCH);
    }
}
