/*
 * Decides which extra parameters hyperlinks receive. When the request's session resolves to a
 * Duchamp session, it returns an empty map; otherwise it defers to the default provider. register
 * installs a new instance as the global provider on HyperlinkParser, and reset puts the parser's
 * default provider back, undoing register.
 */
package com.fr.plugin.wysiwyg.web.report.hyperlink;

import com.fr.form.fit.web.util.HyperlinkExtendParameterProvider;
import com.fr.form.fit.web.util.HyperlinkParser;
import com.fr.js.JavaScript;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.script.CalculatorMap;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;

import java.util.Map;

public class DuchampExtendParameterImpl extends HyperlinkExtendParameterProvider.DefaultHyperlinkExtendParameterProvider {

    @Override
    public Map<String, Object> getExtendParameters(JavaScript js, Repository repo) {
        String sessionID = repo.getSessionID();
        // A null lookup result fails the instanceof test below, so the default extend parameters
        // are used in that case.
        SessionProvider sessionIDInfor = SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class);

        //Duchamp 会话下，超链不附加扩展参数
        if (sessionIDInfor instanceof DuchampSessionIDInfo) {
            return CalculatorMap.createEmptyMap();
        } else {
            return super.getExtendParameters(js, repo);
        }
    }

    public static void register() {
        HyperlinkParser.setExtendParameterProvider(new DuchampExtendParameterImpl());
    }


    public static void reset() {
        HyperlinkParser.resetExtendParameterProvider();
    }
}
