/*
 * Overseas variant that reads the username and user id from the "username_ov" and "userid_ov"
 * designer config keys, inheriting the other values.
 */
package com.fr.plugin.app.reuse.center.env;

import com.fr.plugin.wysiwyg.DesignerUtils;

/**
 * @Desc FVSDesignerResourceEnvManager 的海外版本
 */
public class FVSOverseasDesignerResourceEnvManager extends FVSDesignerResourceEnvManager {

    @Override
    public String getUsername() {
        return DesignerUtils.getFvsDesignerConfig("username_ov");
    }

    @Override
    public String getUserId() {
        return DesignerUtils.getFvsDesignerConfig("userid_ov");
    }

}
