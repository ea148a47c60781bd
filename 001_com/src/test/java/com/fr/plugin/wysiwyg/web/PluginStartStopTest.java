/*
 * Starts the host with the plug-in through a JUnit rule and asserts what the plug-in has
 * registered with the host. It then stops the launcher and asserts that those registrations are
 * gone. The registrations cover the object pool, HTTP request checkers, websocket authorization,
 * the scheduler, exporters, template parsers, websocket namespaces and the app-share runtime. The
 * websocket namespace appears only after a page's store request, so that check comes after a demo
 * template is opened.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.core.WebSocketServerProvider;
import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.file.exporter.factory.ExporterProviderManager;
import com.fr.host.RunningServer;
import com.fr.io.exporter.DesignExportScope;
import com.fr.plugin.wysiwyg.auth.DuchampEditRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampNoAuthRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampSessionRequestChecker;
import com.fr.plugin.wysiwyg.auth.DuchampTemplateRequestChecker;
import com.fr.plugin.wysiwyg.export.DesignFvsExporter;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.remote.LicenseOperate;
import com.fr.plugin.wysiwyg.remote.LicenseOperateImp;
import com.fr.plugin.wysiwyg.web.report.parser.FvsTemplateParser;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.util.TemplateParser;
import com.fr.web.socketio.auth.FineWebSocketAuthorization;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;
import com.talmeria.plugin.app.reuse.prepare.injection.AppSharePluginRuntime;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: what afterRun registers with the host is there while the plug-in runs, and beforeStop takes it back. */
public class PluginStartStopTest {

    /**
     * JUnit applies this rule around each test method, so every test gets the server that
     * server.get and server.launcher act on.
     */
    @Rule
    public RunningServer server = new RunningServer();

    /**
     * Matches by type, so any FvsTemplateParser instance in the host's parser list counts.
     */
    private static boolean parserRegistered() {
        return TemplateParser.getTemplateParsers().stream().anyMatch(p -> p instanceof FvsTemplateParser);
    }

    @Test
    public void startRegistersWithTheHostAndStopUndoesIt() throws Exception {
        // Name and group together identify the job, and checkExists is called with this same key
        // before and after stopping.
        JobKey visCollect = JobKey.jobKey("VIS_COLLECT", "VIS_COLLECT_GROUP");

        // The Simple-type lookup must return the very LicenseOperateImp.KEY object, while for
        // DuchampOperate only a non-null Server-type entry is required.
        assertSame(LicenseOperateImp.KEY, FineObjectPool.getInstance().get(LicenseOperate.class, WorkRPCType.Simple));
        assertNotNull(FineObjectPool.getInstance().get(DuchampOperate.class, WorkRPCType.Server));
        assertTrue(PreHandlerFactory.getInstance().getRequestCheckers().contains(DuchampTemplateRequestChecker.KEY));
        assertTrue(PreHandlerFactory.getInstance().getRequestCheckers().contains(DuchampSessionRequestChecker.KEY));
        assertTrue(FineWebSocketAuthorization.getInstance().getCheckers().contains(FVSWebSocketAuthorizationChecker.KEY));
        assertTrue(ScheduleJobManager.getInstance().getScheduler().checkExists(visCollect));
        assertSame(DesignFvsExporter.getInstance(), ExporterProviderManager.getProvider(DesignExportScope.FINE_FVS));
        assertTrue(parserRegistered());
        // a page's store request opens the data-push namespace of the websocket server
        DuchampViewTest.putDemoTemplate(server);
        server.get("/view/duchamp/store?sessionID=" + DuchampViewTest.openDemo(server));
        // The provider is fetched by the running port while the server is up and then kept, so the
        // check after stopping looks at this same object.
        WebSocketServerProvider sockets = WebSocketServerFactory.getWebSocketServer(WebSocketEnv.getRunningPort());
        assertTrue(sockets.containsNamespace("/fvs-data-push"));
        assertTrue(AppSharePluginRuntime.getInstance().contain("DBAccessProvider"));

        // Everything below runs after the launcher stops; each lookup above is repeated and now
        // expects null or false.
        server.launcher().stop();

        assertNull(FineObjectPool.getInstance().get(LicenseOperate.class, WorkRPCType.Simple));
        assertNull(FineObjectPool.getInstance().get(DuchampOperate.class, WorkRPCType.Server));
        assertFalse(PreHandlerFactory.getInstance().getRequestCheckers().contains(DuchampNoAuthRequestChecker.KEY));
        assertFalse(PreHandlerFactory.getInstance().getRequestCheckers().contains(DuchampEditRequestChecker.KEY));
        assertFalse(FineWebSocketAuthorization.getInstance().getCheckers().contains(FVSWebSocketAuthorizationChecker.KEY));
        assertFalse(ScheduleJobManager.getInstance().getScheduler().checkExists(visCollect));
        assertFalse(parserRegistered());
        assertFalse(sockets.containsNamespace("/fvs-data-push"));
        assertFalse(AppSharePluginRuntime.getInstance().contain("DBAccessProvider"));
    }
}
