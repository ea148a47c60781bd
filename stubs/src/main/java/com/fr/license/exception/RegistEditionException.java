/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.license.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.regist.FunctionPoint;

/** A function the licence does not cover was used. */
public class RegistEditionException extends IntelligenceRuntimeException {

    private final FunctionPoint functionPoint;

    public RegistEditionException(FunctionPoint functionPoint) {
        super("the licence does not cover " + (functionPoint == null ? "this function" : functionPoint.getMarker()));
        this.functionPoint = functionPoint;
    }

    public FunctionPoint getFunctionPoint() {
        return functionPoint;
    }

    /** The function point the licence does not cover. */
    public FunctionPoint getFunc() {
        return functionPoint;
    }

    public String errorCode() {
        return "11100002";
    }
}
