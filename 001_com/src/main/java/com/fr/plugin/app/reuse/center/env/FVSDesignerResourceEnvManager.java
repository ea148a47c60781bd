/*
 * Supplies the reuse resource center with designer-side user data. The debug flag and login name
 * and id come from DesignerEnvManager, and the creator and vendor names come from the JS bridge
 * helper.
 */
package com.fr.plugin.app.reuse.center.env;

import com.fr.design.DesignerEnvManager;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.reuse.env.FVSResourceEnvManager;

public class FVSDesignerResourceEnvManager extends FVSResourceEnvManager {

    @Override
    public boolean isDebug() {
        return DesignerEnvManager.getEnvManager().isOpenDebug();
    }

    @Override
    public String getUsername() {
        return DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
    }

    @Override
    public String getUserId() {
        // String.valueOf turns the login uid into text, for example 1024 becomes "1024".
        return String.valueOf(DesignerEnvManager.getEnvManager().getDesignerLoginUid());
    }

    @Override
    public String getCreator() {
        return JSCallJavaBridgeHelper.getWorkspaceUserName();
    }

    @Override
    public String getVendor() {
        return JSCallJavaBridgeHelper.getShopUserName();
    }

}
