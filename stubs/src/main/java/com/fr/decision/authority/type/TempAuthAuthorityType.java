/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.type;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

/**
 * The authority to edit a template in the designer.
 */
public class TempAuthAuthorityType extends AuthorityType {

    public static final TempAuthAuthorityType TYPE = new TempAuthAuthorityType();

    private TempAuthAuthorityType() {
        super(5);
    }
}
