/*
 * Signals an unsupported widget type during a transform, giving a localized message key, its own
 * error code and the rule, display-message and advice keys that report it.
 */
package com.fr.plugin.transform.exception;

import com.fr.intelligence.IntelligenceLocalizedException;

public class WidgetUnsupportedException extends IntelligenceLocalizedException implements TransformRuleAwareException {
    public WidgetUnsupportedException() {
        // Takes no arguments, because the message key is fixed and no caller text reaches it.
        super("Plugin-Transform_WIDGET_TYPE_UNSUPPORTED");
    }

    public String errorCode() {
        return "71103000";
    }

    @Override
    public String getRuleCode() {
        return "WIDGET_TYPE_UNSUPPORTED";
    }

    @Override
    public String getDisplayMessageKey() {
        return "Plugin-Transform_Report_DM_WIDGET_TYPE_UNSUPPORTED";
    }

    @Override
    public String getAdviceKey() {
        return "Plugin-Transform_Report_AD_WIDGET_TYPE_UNSUPPORTED";
    }
}
