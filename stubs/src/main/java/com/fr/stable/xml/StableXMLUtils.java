/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

import com.fr.base.Parameter;

/** XML of common values. */
public class StableXMLUtils {

    /** Writes the parameters as &lt;Parameters&gt;&lt;Parameter name=".." value=".."/&gt;...&lt;/Parameters&gt;. */
    public static void writeParameters(XMLPrintWriter writer, Parameter[] parameters) {
        if (parameters == null) {
            return;
        }
        writer.startTAG("Parameters");
        for (Parameter p : parameters) {
            if (p == null) {
                continue;
            }
            writer.startTAG("Parameter").attr("name", p.getName());
            if (p.getValue() != null) {
                writer.attr("value", String.valueOf(p.getValue()));
            }
            writer.end();
        }
        writer.end();
    }
}
