/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main.parameter;

import com.fr.base.Parameter;
import com.fr.base.parameter.ParameterUI;

/**
 * The parameters of a report and the panel they are entered in.
 */
public class ReportParameterAttr implements com.fr.stable.xml.XMLReadable {

    private Parameter[] parameters = new Parameter[0];
    private ParameterUI parameterUI;

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public ParameterUI getParameterUI() {
        return parameterUI;
    }

    public void setParameterUI(ParameterUI parameterUI) {
        this.parameterUI = parameterUI;
    }

    /** Kinds with settings of their own read them here. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
