/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.regist;

/** The product licence. This stand-in has no licence: it is a trial that covers no function point. */
public class License {

    public boolean isOnTrial() {
        return true;
    }

    public boolean support(FunctionPoint functionPoint) {
        return false;
    }
}
