/*
 * Exposes license checks to the workspace. getInstance uses the implementation registered in the
 * current work context and falls back to the local LicenseOperateImp singleton.
 */
package com.fr.plugin.wysiwyg.remote;

import com.fr.json.JSONObject;
import com.fr.workspace.WorkContext;
import com.fr.workspace.base.WorkspaceAPI;

/**
 * FVS 构件和图表等功能的使用权限
 */
@WorkspaceAPI
public interface LicenseOperate {
    /**
     * 获取 FVS 构件和图表等功能的使用权限
     *
     * @return JSONObject<key, boolean>
     */
    JSONObject getFunctionPointsSupport();

    boolean isOnTrial();

    static LicenseOperate getInstance() {
        LicenseOperate licenseOperate = (LicenseOperate)WorkContext.getCurrent().get(LicenseOperate.class);
        return licenseOperate == null ? LicenseOperateImp.KEY : licenseOperate;
    }
}
