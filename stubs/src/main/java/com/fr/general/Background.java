/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

/** How an area is filled: a colour, a gradient, an image. */
public abstract class Background implements Cloneable, java.io.Serializable {

    /** The kind of fill, the simple name of the class, e.g. "ColorBackground". */
    public String getBackgroundType() {
        return getClass().getSimpleName();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
