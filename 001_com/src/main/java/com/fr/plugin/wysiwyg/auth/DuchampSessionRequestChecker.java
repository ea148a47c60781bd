/*
 * Accepts FVS-template requests that have no template ID but do have a sessionID, and validates
 * that session. When the template auth type is not digital-sign, it first looks for the session
 * locally and then, on a cluster, in the shared cluster store. If neither has it, it throws an
 * IntelligenceRuntimeException carrying the timeout error code. Otherwise the parent's
 * isSessionIdValid decides.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.data.NetworkHelper;
import com.fr.decision.config.TemplateAuthConfig;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.impl.template.DigitalSignTemplateAuthType;
import com.fr.decision.webservice.interceptor.handler.ReportSessionRequestChecker;
import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionProvider;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.SessionShareInfo;
import com.fr.web.session.TimeoutSessionException;
import com.fr.web.session.TimeoutSessionRecorder;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;

import javax.servlet.http.HttpServletRequest;

public class DuchampSessionRequestChecker extends ReportSessionRequestChecker {
    public static final DuchampSessionRequestChecker KEY = new DuchampSessionRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);

        //1.属于 FVS 模板鉴权，且request 没有模版信息
        //2.request 有 sessionID
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && StringUtils.isEmpty(getTemplateId(request, handlerMethod))
                && StringUtils.isNotEmpty(NetworkHelper.getHTTPRequestParameter(request, "sessionID"));
    }

    @Override
    public boolean isSessionIdValid(HttpServletRequest request, HandlerMethod method, String sessionID) throws Exception {
        // In digital-sign mode this pre-check is skipped entirely and the parent decides alone.
        if (TemplateAuthConfig.getInstance().getTempAuthType() != DigitalSignTemplateAuthType.TYPE.toInteger()) {
            SessionProvider session = SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class);

            // sessionID信息不存在
            if (session == null) {
                // The cluster store is consulted only on a cluster; on a single node a missing
                // local session counts as missing.
                SessionShareInfo sessionShareInfo = WorkContext.getCurrent().isCluster() ? (SessionShareInfo) SessionPoolManager.getClusterService().get(sessionID) : null;

                // 集群缓存中也无信息，返回无session的异常信息
                if (sessionShareInfo == null) {
                    // The timeout error is built from the sessionID and the client IP.
                    TimeoutSessionException exception = TimeoutSessionRecorder.getErrorText(sessionID, WebUtils.getIpAddr(request));

                    // Anonymous subclass so the thrown exception reports the timeout exception's
                    // own error code.
                    throw new IntelligenceRuntimeException(exception.toString()) {
                        public String errorCode() {
                            return exception.errorCode();
                        }
                    };
                }
            }
        }

        // Reached when the session was found locally or in the cluster store, or in digital-sign
        // mode.
        return super.isSessionIdValid(request, method, sessionID);
    }

    // 不使用插件白名单
    @Override
    protected boolean isPluginWhiteList(HttpServletRequest request) {
        return false;
    }
}
