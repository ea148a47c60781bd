/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server's global parameters, which every template session sees. */
public class ParameterConfig {

    private static final ParameterConfig INSTANCE = new ParameterConfig();

    private final List<Parameter> globalParameters = new CopyOnWriteArrayList<Parameter>();

    public static ParameterConfig getInstance() {
        return INSTANCE;
    }

    public Parameter[] getGlobalParameters() {
        return globalParameters.toArray(new Parameter[0]);
    }

    /** Adds the parameter, replacing one of the same name. */
    public void addGlobalParameter(Parameter parameter) {
        List<Parameter> same = new ArrayList<Parameter>();
        for (Parameter p : globalParameters) {
            if (p.getName().equals(parameter.getName())) {
                same.add(p);
            }
        }
        globalParameters.removeAll(same);
        globalParameters.add(parameter);
    }

    public void clearGlobalParameters() {
        globalParameters.clear();
    }
}
