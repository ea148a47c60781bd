/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.impl.template;

/**
 * Template authority given through roles.
 */
public class RolePrivilegeTemplateAuthType {

    public static final RolePrivilegeTemplateAuthType TYPE = new RolePrivilegeTemplateAuthType();

    private RolePrivilegeTemplateAuthType() {
    }

    public int toInteger() {
        return 1;
    }
}
