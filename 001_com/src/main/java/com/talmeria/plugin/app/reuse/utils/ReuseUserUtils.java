/*
 * Resolves a user name for the designer's workspace: the remote connection's user name when
 * remote, otherwise a fixed name or an admin name.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.workspace.WorkContext;

public class ReuseUserUtils {

    public static String getDesignerLoginName() {
        return WorkContext.getCurrent().isLocal() ? "Designer_User" : WorkContext.getCurrent().getConnection().getUserName();
    }

    @Deprecated
    public static String getDesignerLoginUserName() {
        try {
            // Locally, the first admin name is used; any failure, such as an empty admin list,
            // falls back to Designer_User.
            return WorkContext.getCurrent().isLocal() ? UserService.getInstance().getAdminUserNameList().get(0) : WorkContext.getCurrent().getConnection().getUserName();
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
        }

        return "Designer_User";
    }
}
