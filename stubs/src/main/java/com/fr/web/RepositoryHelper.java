/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import com.fr.stable.web.Repository;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;

public class RepositoryHelper {

    /** The template session the repository's request works on, or null. */
    public static TemplateSessionIDInfo getSessionIDInfor(Repository repo) {
        return repo == null ? null : SessionPoolManager.getSessionIDInfor(repo.getSessionID(), TemplateSessionIDInfo.class);
    }
}
