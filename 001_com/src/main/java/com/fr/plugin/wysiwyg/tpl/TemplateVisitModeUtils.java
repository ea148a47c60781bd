/*
 * Keeps an edit-mode flag for template visits. When a session ID is given, the flag lives in that
 * web session; otherwise it lives in a per-thread flag that remove clears. Setting always writes
 * the thread flag as well, but a read with a session ID looks only at the session.
 */
package com.fr.plugin.wysiwyg.tpl;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.web.core.DashboardSessionIDInfo;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.session.SessionIDInfo;

/**
 * 记录模板访问是否处于编辑模式：有sessionID时存于web模块的sessionIDInfo中，否则存于当前线程
 */
public class TemplateVisitModeUtils {

    /**
     * Starts as false for each thread, so isEditMode returns false until setEditMode is called on
     * that thread.
     */
    private static final ThreadLocal<Boolean> IS_EDIT_THREAD_LOCAL = ThreadLocal.withInitial(() -> false);
    private static final String IS_EDIT_MODE_KEY = "isDuchampEditMode";

    public static boolean isEditMode() {
        return isEditMode4WebModule("");
    }

    public static boolean isEditMode4WebModule(String sessionID) {
        if (StringUtils.isNotEmpty(sessionID)) {
            SessionIDInfo sessionIDInfo = (SessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DashboardSessionIDInfo.class);
            if (sessionIDInfo != null) {
                Object o = sessionIDInfo.getAttribute(IS_EDIT_MODE_KEY);
                if (o instanceof Boolean) {
                    return (boolean) o;
                } else {
                    FineLoggerFactory.getLogger().warn("have sessionIDInfo, but not have isEdit attribute, sth may be wrong");
                }
            }
            // A session ID whose session is missing, or whose attribute is not a Boolean, reads as
            // false rather than falling back to the thread flag.
            return false;
        }
        return IS_EDIT_THREAD_LOCAL.get();
    }


    public static void setEditMode4WebModule(boolean isEditMode, String sessionID) {
        if (StringUtils.isNotEmpty(sessionID)) {
            SessionIDInfo sessionIDInfo = (SessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DashboardSessionIDInfo.class);
            if (sessionIDInfo != null) {
                sessionIDInfo.setAttribute(IS_EDIT_MODE_KEY, isEditMode);
            }
        }
        IS_EDIT_THREAD_LOCAL.set(isEditMode);
    }

    public static void setEditMode(boolean isEditMode) {
        setEditMode4WebModule(isEditMode, null);
    }

    public static void remove() {
        // Without this, the flag stays set for any later work done on the same thread.
        IS_EDIT_THREAD_LOCAL.remove();
    }
}
