/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.impl.template;

/** Template authority by digital signature of the template URL. */
public class DigitalSignTemplateAuthType {

    public static final DigitalSignTemplateAuthType TYPE = new DigitalSignTemplateAuthType();

    public int toInteger() {
        return 2;
    }
}
