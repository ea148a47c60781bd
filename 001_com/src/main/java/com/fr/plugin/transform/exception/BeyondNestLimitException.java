/*
 * Signals that a transform went past the maximum nesting limit, pairing a localized message key
 * and a fixed error code with the rule, display-message and advice keys used to report it.
 */
package com.fr.plugin.transform.exception;

import com.fr.intelligence.IntelligenceLocalizedException;

public class BeyondNestLimitException extends IntelligenceLocalizedException implements TransformRuleAwareException {
    public BeyondNestLimitException() {
        // The fixed key is handed to the localized base exception as its message, so every
        // instance reports the same text.
        super("Plugin-Transform_BEYOND_MAX_NEST_LIMIT");
    }

    public String errorCode() {
        return "71103001";
    }

    @Override
    public String getRuleCode() {
        return "BEYOND_MAX_NEST_LIMIT";
    }

    @Override
    public String getDisplayMessageKey() {
        return "Plugin-Transform_Report_DM_BEYOND_MAX_NEST_LIMIT";
    }

    @Override
    public String getAdviceKey() {
        return "Plugin-Transform_Report_AD_BEYOND_MAX_NEST_LIMIT";
    }
}
