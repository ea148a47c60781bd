/*
 * Derives the db folder from the current context session: the parent of the session's relative
 * path, or an empty string when there is no session or no path.
 */
package com.talmeria.plugin.app.reuse.example.dbfile.impl;

import com.fr.stable.web.SessionProvider;
import com.fr.third.org.apache.commons.lang3.StringUtils;
import com.fr.web.core.SessionPoolManager;
import com.talmeria.plugin.app.reuse.example.dbfile.DBFilePathFinder;

import java.io.File;

public class SessionDBFilePathFinder implements DBFilePathFinder {

    /**
     * Shared instance that H2ExampleDB.getEnvDBDir consults before any registered finder.
     */
    public static final SessionDBFilePathFinder INSTANCE = new SessionDBFilePathFinder();

    @Override
    public String getDBFileDir() {
        SessionProvider sessionProvider = SessionPoolManager.getContextSession();
        if (sessionProvider != null) {
            String dbFilePath = sessionProvider.getRelativePath();
            if (StringUtils.isNotEmpty(dbFilePath)) {
                // Example: a/b/appdata.mv.db yields a/b, while a bare file name with no separator
                // makes getParent return null.
                return new File(dbFilePath).getParent();
            }
        }
        return "";
    }

}
