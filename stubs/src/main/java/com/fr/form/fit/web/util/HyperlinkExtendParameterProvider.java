/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web.util;

import com.fr.js.JavaScript;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;

import java.util.HashMap;
import java.util.Map;

/** The extra parameters a hyperlink of a page carries. */
public interface HyperlinkExtendParameterProvider {

    Map<String, Object> getExtendParameters(JavaScript js, Repository repo);

    /** By default a hyperlink carries the parameters of the session it is clicked in. */
    class DefaultHyperlinkExtendParameterProvider implements HyperlinkExtendParameterProvider {

        public Map<String, Object> getExtendParameters(JavaScript js, Repository repo) {
            SessionProvider session = repo == null ? null : SessionPoolManager.getSessionIDInfor(repo.getSessionID(), SessionProvider.class);
            return session == null ? new HashMap<String, Object>() : session.getParameterMapFromTpl(false);
        }
    }
}
