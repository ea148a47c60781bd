/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun.impl;

import com.fr.stable.collections.combination.Pair;

import java.util.ArrayList;
import java.util.List;

/** Lets a template kind change the designer's default values (colour choices, script checks...). */
public abstract class AbstractDefaultValueAdjustProvider {

    public static final String XML_TAG = "DefaultValueAdjustProvider";

    public int currentAPILevel() {
        return 1;
    }

    /** The colour columns of the colour picker; none added by default. */
    public List getColorSelector() {
        return new ArrayList();
    }

    /** Whether the script may be saved, and the warning to show when not; any script by default. */
    public Pair<Boolean, String> checkJsContent(String content) {
        return new Pair<Boolean, String>(Boolean.TRUE, "");
    }
}
