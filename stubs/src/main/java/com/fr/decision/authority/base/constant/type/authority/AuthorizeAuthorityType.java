/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.base.constant.type.authority;

public class AuthorizeAuthorityType extends AuthorityType {

    public static final AuthorizeAuthorityType TYPE = new AuthorizeAuthorityType();

    private AuthorizeAuthorityType() {
        super(2);
    }
}
