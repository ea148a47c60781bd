/*
 * Questions the cross-designer code asks about its environment, each answered by a default: no
 * debug mode, no initial editing template, a localized unknown user name, and a lock lookup for
 * fvs archives.
 */
package com.fr.plugin.wysiwyg.cross;

import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.workspace.base.UserTplInfo;

import java.util.Map;

public interface CrossDesignerOperate {

    /**
     * Reports whether any user holds a lock on zipPath by scanning every UserTplInfo in the
     * locked_file_table state hub service. It leans toward true: when the state hub is not ready
     * or the lookup throws, the file counts as being edited, and only a completed scan with no
     * match returns false.
     */
    default boolean isEditingFVS(String zipPath){
        //如果当前服务不可用, 对多设计器多fvs不做校验
        if (!StateHubManager.isReady()) {
            return true;
        }
        try {
            StateHubService fileLockTable = StateHubManager.applyForCleanableService("locked_file_table");
            Map<String, Object> allUsersInfo = fileLockTable.getAllEntries();
            for(Object obj: allUsersInfo.values()){
                if(obj instanceof UserTplInfo) {
                    UserTplInfo userTplInfo = (UserTplInfo) obj;
                    if(userTplInfo.getLockedFile().contains(zipPath)){
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
            return true;
        }
    }

    default boolean isOpenDebug() {
        return false;
    }

    default String workspaceUserName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Workspace_User_UNKNOWN");
    }

    default boolean hasInitialEditingTpl() {
       return false;
    }
}
