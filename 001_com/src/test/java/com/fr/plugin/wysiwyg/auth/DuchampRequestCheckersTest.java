/*
 * Checks which requests each request checker accepts, and what it decides for them. Requests are
 * built from name/value pairs, and handler methods are wrapped from a small controller. Each
 * controller method carries a different mix of TemplateAuth product, NoAuthCheck and FRAPI, and
 * this is what the acceptRequest answers are told apart by. The CDP test registers a running
 * plugin and fires its lifecycle events, then removes it again in a finally block, so later tests
 * do not see it.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.event.EventDispatcher;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginEventType;
import com.fr.plugin.wysiwyg.web.datapush.EmptyHttpServletRequest;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.intelligence.IntelligenceRuntimeException;
import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DuchampRequestCheckersTest {

    /** A controller as the plug-in writes them. */
    public static class Controller {

        /**
         * FVS product with NoAuthCheck: the one mix the no-auth checker takes.
         */
        @TemplateAuth(product = TemplateProductType.FVS)
        @NoAuthCheck
        public void open() {
        }

        /**
         * FVS product without a marker, used as the ordinary guarded endpoint.
         */
        @TemplateAuth(product = TemplateProductType.FVS)
        public void guarded() {
        }

        /**
         * NoAuthCheck on a REPORT product, to show that the product also has to match.
         */
        @TemplateAuth(product = TemplateProductType.REPORT)
        @NoAuthCheck
        public void otherProduct() {
        }

        /**
         * FVS product marked FRAPI, the mix the general checker looks for.
         */
        @TemplateAuth(product = TemplateProductType.FVS)
        @FRAPI
        public void api() {
        }
    }

    /** A request with the given parameters. */
    private static EmptyHttpServletRequest request(String... nameValues) {
        final Map<String, String> params = new HashMap<>();
        // Reads arguments in pairs and drops a trailing unpaired name: request("a", "1", "b")
        // yields only a=1.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        return new EmptyHttpServletRequest() {
            @Override
            public String getParameter(String name) {
                // A parameter that was not given reads as null, the same as for a real request.
                return params.get(name);
            }
        };
    }

    private static HandlerMethod method(String name) throws Exception {
        // Wraps a fresh Controller and the named public no-argument method, as the dispatcher
        // would see them.
        return new HandlerMethod(new Controller(), Controller.class.getMethod(name));
    }

    @Test
    public void noAuthCheckerTakesOnlyMarkedFvsMethodsAndLetsThemThrough() throws Exception {
        DuchampNoAuthRequestChecker checker = DuchampNoAuthRequestChecker.KEY;
        assertTrue(checker.acceptRequest(request(), method("open")));
        // An accepted no-auth method passes the check with no further conditions, even with a null
        // second argument.
        assertTrue(checker.checkRequest(request(), null, method("open")));
        assertFalse(checker.acceptRequest(request(), method("guarded")));
        assertFalse(checker.acceptRequest(request(), method("otherProduct")));
    }

    @Test
    public void uniqueOpAndCmdCheckerTakesOnlyRequestsNamingBoth() throws Exception {
        DuchampUniqueOpAndCmdRequestChecker checker = DuchampUniqueOpAndCmdRequestChecker.KEY;
        // Both op and cmd are present on an FVS method, so the request is taken.
        assertTrue(checker.acceptRequest(request("op", "fr_dialog", "cmd", "parameters_d"), method("guarded")));
        assertFalse(checker.acceptRequest(request("op", "fr_dialog"), method("guarded")));
        // The request names both op and cmd, but it is refused because the method's product is
        // REPORT.
        assertFalse(checker.acceptRequest(request("op", "fr_dialog", "cmd", "x"), method("otherProduct")));
    }

    @Test
    public void anOpAndCmdRequestOfNoLiveSessionIsRefused() throws Exception {
        DuchampUniqueOpAndCmdRequestChecker checker = DuchampUniqueOpAndCmdRequestChecker.KEY;
        // The session ID "gone" belongs to no live session, so the check returns false rather than
        // throwing.
        assertFalse(checker.checkRequest(request("op", "a", "cmd", "b", "sessionID", "gone"), null, method("guarded")));
    }

    @Test
    public void aRequestOfAnEndedSessionIsRefusedWithTheTimeoutCode() throws Exception {
        DuchampSessionRequestChecker checker = DuchampSessionRequestChecker.KEY;
        EmptyHttpServletRequest req = request("sessionID", "no-such-session");
        assertTrue(checker.acceptRequest(req, method("guarded")));
        // A request that carries viewlet as well as sessionID is left to another checker.
        assertFalse(checker.acceptRequest(request("sessionID", "s", "viewlet", "a.fvs"), method("guarded")));
        try {
            checker.checkRequest(req, null, method("guarded"));
            fail("an unknown session must be refused");
        } catch (IntelligenceRuntimeException e) {
            // A session that no longer exists is refused by throwing, and the test expects the
            // error code "12400007".
            assertEquals("12400007", e.errorCode());
        }
    }

    @Test
    public void generalCheckerTakesOnlyFrapiMethodsWithoutTemplateOrSession() throws Exception {
        DuchampGeneralRequestChecker checker = DuchampGeneralRequestChecker.KEY;
        assertTrue(checker.acceptRequest(request(), method("api")));
        // Any sessionID or viewlet parameter turns the general checker away, even on a FRAPI
        // method.
        assertFalse(checker.acceptRequest(request("sessionID", "s"), method("api")));
        assertFalse(checker.acceptRequest(request("viewlet", "a.fvs"), method("api")));
        assertFalse(checker.acceptRequest(request(), method("guarded")));
    }

    @Test
    public void aCdpPluginOfVersion3Point10IsNotALowVersionOne() throws Exception {
        CompatibleLowVersionCDPChecker checker = CompatibleLowVersionCDPChecker.KEY;
        PluginContext cdp = new PluginContext(PluginMarker.create("com.fr.plugin.fvs.cdp", "3.10"), new URLClassLoader(new URL[0], null));
        cdp.setRunning(true);
        // The plugin must be running and registered, and AfterRun must be fired, before the
        // checker can see it.
        PluginManager.register(cdp);
        try {
            EventDispatcher.fire(PluginEventType.AfterRun, cdp);
            assertFalse(checker.acceptRequest(request("fvsTplStateID", "s1"), method("guarded")));
        } finally {
            // Uninstalls the plugin and fires BeforeStop so that it does not leak into other
            // tests.
            PluginManager.getController().uninstall(cdp.getMarker(), true, done -> { });
            EventDispatcher.fire(PluginEventType.BeforeStop, cdp);
        }
    }
}
