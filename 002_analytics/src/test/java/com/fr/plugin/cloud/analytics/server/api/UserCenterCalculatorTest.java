/*
 * Seeds the work folder with lifecycle data for alice and carol and creates both users with
 * departments and posts. Only alice also gets a product type. A CloudCenterTestServer is then
 * started on a free port, and the tests check which resources UserCenterCalculator returns and in
 * what order. Settings are pointed at the server before every test and again after it, because the
 * failure test redirects the tags query address through a system property.
 */
package com.fr.plugin.cloud.analytics.server.api;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.impl.user.type.UserProductType;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.host.cloud.CloudCenterTestServer;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.plugin.cloud.analytics.AnalyticsTestWork;
import com.fr.plugin.cloud.analytics.server.base.ServerConstants;
import com.fr.plugin.cloud.analytics.server.bean.UserplugTagsResource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Recommended resources from the user's lifecycle, departments, posts and product type, asked of
 * the cloud centre stand-in.
 */
public class UserCenterCalculatorTest {

    private static CloudCenterTestServer server;

    @BeforeClass
    public static void start() throws Exception {
        AnalyticsTestWork.use();
        // alice's maxThreeMonMake of 20 exceeds 15 and carol's of 15 does not, which the matching
        // below relies on for the business role.
        ResourceIOUtils.write(ServerConstants.LIFECYCLES_PATH,
                "[{\"username\":\"alice\",\"maxThreeMonMake\":20,\"productUsability\":\"P2\"},"
                        + "{\"username\":\"carol\",\"maxThreeMonMake\":15,\"productUsability\":\"P3\"}]");
        UserService.getInstance().addUser(new User("u-alice", "alice", "Alice"), false);
        UserService.getInstance().setDepAndPostInfo("u-alice", Arrays.asList("华东财务部"), Arrays.asList("出纳"));
        // Only alice gets a product type, so carol is matched without one.
        AuthorityContext.getInstance().getUserController()
                .addUserProductType("u-alice", UserProductType.fromInteger(3).transProductKey());
        UserService.getInstance().addUser(new User("u-carol", "carol", "Carol"), false);
        UserService.getInstance().setDepAndPostInfo("u-carol", Arrays.asList("人事部"), Arrays.asList("招聘专员"));
        // Port 0 lets the system choose any free port.
        server = CloudCenterTestServer.withDefaultData().start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void pointBack() {
        // Restores the server address after every test, since tagsQueryWithoutAnswerFails sets its
        // own tags query address.
        server.pointSettingsHere();
    }

    @Test
    public void resourcesMatchTheUsersJobRoleTypeAndIndustry() throws Exception {
        server.pointSettingsHere();
        List<UserplugTagsResource> resources = UserCenterCalculator.INSTANCE.getMatchingResources("alice");
        // Only the first resource is checked exactly; the rest are just required to exist.
        assertTrue(resources.size() >= 2);
        // industry 制造, job 财务 (department keyword), role 业务 (20 > 15), type 编辑, usability P2
        assertEquals("r-finance-overview", resources.get(0).getId());
        assertEquals("财务经营总览", resources.get(0).getTitle());

        // 15 is not more than 15: no business role, so the sales board (retail, sales, business,
        // view, P1) matches nothing; the department 人事部 gives the job 人力
        List<String> carol = ids(UserCenterCalculator.INSTANCE.getMatchingResources("carol"));
        // Carol's list is checked in full, so both its members and its order matter.
        assertEquals(Arrays.asList("r-production", "r-hr-roster", "r-finance-overview"), carol);

        // An empty username must give an empty list rather than an exception.
        assertTrue(UserCenterCalculator.INSTANCE.getMatchingResources("").isEmpty());
    }

    /**
     * Reduces resources to their ids so a whole ordered list can be compared in one assert.
     */
    private static List<String> ids(List<UserplugTagsResource> resources) {
        List<String> ids = new java.util.ArrayList<String>();
        for (UserplugTagsResource r : resources) {
            ids.add(r.getId());
        }
        return ids;
    }

    @Test
    public void tagsQueryWithoutAnswerFails() throws Exception {
        server.pointSettingsHere();
        int closedPort;
        // The socket is bound to a free port and closed at once, leaving a port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Keeps the server's tags path but uses the closed port, so the query must fail with an
        // IOException such as connection refused.
        System.setProperty("cloud.query.tags.resource", "http://127.0.0.1:" + closedPort + CloudCenterTestServer.TAGS_RESOURCE_PATH);
        try {
            UserCenterCalculator.INSTANCE.getMatchingResources("alice");
            fail("no answer from the cloud centre must fail");
        } catch (IOException expected) {
            // connection refused
        }
    }
}
