/*
 * Decides whether a websocket handshake that carries a sessionID URL parameter may go ahead. The
 * handshake passes with no token check when template authorization is switched off, or when the
 * session's template is found not to need authentication; otherwise the inherited token check
 * decides. accept limits this checker to handshakes with a non-empty sessionID. In a cluster the
 * session comes from the shared cluster service and is judged by its template name; on a single
 * node it comes from the local pool and is judged by its relative path.
 */
package com.fr.plugin.wysiwyg.web;

import com.finebi.cbb.utils.StringUtils;
import com.fr.cbb.websocket.utils.WebsocketHandshakeData;
import com.fr.decision.config.TemplateAuthConfig;
import com.fr.decision.webservice.interceptor.handler.ReportTemplateRequestChecker;
import com.fr.decision.webservice.socketio.FineWebSocketTokenChecker;
import com.fr.log.FineLoggerFactory;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.SessionShareInfo;
import com.fr.web.core.cluster.ClusterStatusHelper;
import com.fr.web.socketio.auth.WebSocketCheckStrategy;

public class FVSWebSocketAuthorizationChecker extends FineWebSocketTokenChecker {

    /**
     * Shared instance; the class declares no fields, so one instance can serve every handshake.
     */
    public static final FVSWebSocketAuthorizationChecker KEY = new FVSWebSocketAuthorizationChecker();

    @Override
    public int getPriority() {
        return WebSocketCheckStrategy.TEMPLATE_SESSION.getPriority();
    }

    @Override
    public boolean authorize(WebsocketHandshakeData data) {
        if (!TemplateAuthConfig.getInstance().getTempAuthOpen()) {
            return true;
        }
        // A session record that is not found in either branch is not a pass; control falls through
        // to the token check.
        String sessionID = data.getSingleUrlParam("sessionID");
        if (ClusterStatusHelper.isClusterEnv()) {
            try {
                SessionShareInfo shareInfo = (SessionShareInfo) SessionPoolManager.getClusterService().get(sessionID);
                if (shareInfo != null && !ReportTemplateRequestChecker.KEY.detectTemplateNeedAuthenticate(null, shareInfo.getTname())) {
                    // 模板不需要权限管控
                    return true;
                }
            } catch (Exception e) {
                // The failure is logged and swallowed, so a broken cluster lookup ends in
                // super.authorize rather than an outright rejection.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        } else {
            DuchampSessionIDInfo sessionIDInfo = SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
            if (sessionIDInfo != null && !ReportTemplateRequestChecker.KEY.detectTemplateNeedAuthenticate(null, sessionIDInfo.getRelativePath())) {
                // 模板不需要权限管控
                return true;
            }
        }
        // Reached when the session is unknown, its template needs authentication, or the cluster
        // lookup threw.
        return super.authorize(data);
    }

    @Override
    public boolean accept(WebsocketHandshakeData data) {
        String sessionID = data.getSingleUrlParam("sessionID");
        return StringUtils.isNotEmpty(sessionID);
    }
}
