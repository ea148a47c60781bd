/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.base.constant.type.authority;

public class ViewAuthorityType extends AuthorityType {

    public static final ViewAuthorityType TYPE = new ViewAuthorityType();

    private ViewAuthorityType() {
        super(1);
    }
}
