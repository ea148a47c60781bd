/*
 * Lists report-template nodes under a parent path, choosing the authority controller by whether
 * the resolved user is an admin.
 */
package com.talmeria.plugin.app.encapsulation.service.impl;

import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.decision.webservice.v10.user.UserService;
import com.talmeria.plugin.app.encapsulation.auth.CommonTempAuthController;
import com.talmeria.plugin.app.encapsulation.auth.SuperTempAuthController;
import com.talmeria.plugin.app.encapsulation.auth.TempAuthController;
import com.talmeria.plugin.app.encapsulation.service.ReportEntryService;

import java.util.List;

public class ReportEntryServiceImpl implements ReportEntryService {
    @Override
    public List<FileNodeBean> getReportTplNodes(String userName, String parentPath, String key) throws Exception {
        String userId = UserService.getInstance().getCurrentUserId(userName);
        // The user name is first turned into a user id. That id selects the controller and is also
        // passed to the controller call, along with parentPath and key.
        return getTempAuthController(userId).getReportTplAuthChildNodes(userId, parentPath, key);
    }

    private TempAuthController getTempAuthController(String userId) {
        return UserService.getInstance().isAdmin(userId) ? SuperTempAuthController.KEY : CommonTempAuthController.KEY;
    }
}
