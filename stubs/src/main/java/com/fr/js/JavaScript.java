/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * An action run on an event or a click: a script, a link to a template or a page, ... with the
 * parameters it passes.
 */
public abstract class JavaScript implements XMLReadable, Cloneable {

    private ParameterProvider[] parameters = new ParameterProvider[0];

    public ParameterProvider[] getParameters() {
        return parameters;
    }

    public void setParameters(ParameterProvider[] parameters) {
        this.parameters = parameters == null ? new ParameterProvider[0] : parameters;
    }

    /**
     * Each kind reads what it keeps; nothing by default.
     */
    @Override
    public void readXML(XMLableReader reader) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
