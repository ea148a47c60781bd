/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.security.base;

import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;

/** The variables a watermark text may use: $fine_username and $fine_ip (also without the $). */
public class WatermarkNamespace extends AbstractNameSpace {

    private final String ip;
    private final String userName;

    public WatermarkNamespace(String ip, String userName) {
        this.ip = ip;
        this.userName = userName;
    }

    @Override
    public Object getVariable(Object var, CalculatorProvider calculator) {
        if (var == null) {
            return null;
        }
        String name = var.toString();
        if (name.startsWith("$")) {
            name = name.substring(1);
        }
        if ("fine_username".equalsIgnoreCase(name)) {
            return userName;
        }
        if ("fine_ip".equalsIgnoreCase(name)) {
            return ip;
        }
        return null;
    }
}
