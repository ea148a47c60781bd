/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun;

/** A unit for lengths shown in the designer (mm, px, ...). */
public interface ReportLengthUNITProvider {

    String MARK_STRING = "ReportLengthUnitProvider";

    String unitText();

    int unitType();

    /** The length in this unit of a length given in the host's stored unit. */
    float unit2Value4Scale(long value);

    /** The stored length of a length in this unit. */
    long float2UNIT(float value);
}
