/*
 * Drives app packaging end to end against an in-memory H2 database and a temporary work folder.
 * mount() points the work directory and database URL at them, mounts ApplicationDBAccessProvider
 * through AppShareInjection, and puts an ApplicationServiceImpl into FineObjectPool under
 * ApplicationService. The tests then call ApplicationServiceBridge with maps built by the helpers,
 * in the shape the packaging page sends. All tests share one database, so they use distinct app
 * names and, where other tests' apps may be present, check counts with at-least. demount() undoes
 * the injection and the pool entry.
 */
package com.talmeria.plugin.app.encapsulation;

import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.plugin.injectable.PluginModule;
import com.fr.report.data.RemoteDesignAuthority;
import com.fr.web.service.RemoteDesignAuthorityDataService;
import com.fr.workspace.WorkContext;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;
import com.talmeria.plugin.app.encapsulation.auth.CommonTempAuthController;
import com.talmeria.plugin.app.encapsulation.bean.AppShareEntryNode;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;
import com.talmeria.plugin.app.encapsulation.bean.NavigationConfig;
import com.talmeria.plugin.app.encapsulation.bean.PageNode;
import com.talmeria.plugin.app.encapsulation.common.NavigationType;
import com.talmeria.plugin.app.encapsulation.common.NodeOrigin;
import com.talmeria.plugin.app.encapsulation.common.NodeType;
import com.talmeria.plugin.app.encapsulation.common.TerminalType;
import com.talmeria.plugin.app.encapsulation.db.entity.converter.NavigationConfigConverter;
import com.talmeria.plugin.app.encapsulation.provider.ApplicationDBAccessProvider;
import com.talmeria.plugin.app.encapsulation.service.ApplicationService;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.talmeria.plugin.app.encapsulation.service.impl.ApplicationServiceImpl;
import com.talmeria.plugin.app.reuse.prepare.injection.AppShareInjection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Packaging an app: the DB access provider is mounted as the plug-in does, so the table
 * fine_reuse_app is made in the host database; the app is then added, saved and read through the
 * service bridge.
 */
public class ApplicationPackagingTest {

    /**
     * A ClassRule, so one folder exists for the whole class, before mount() reads its path and
     * until after demount().
     */
    @ClassRule
    public static final TemporaryFolder WORK = new TemporaryFolder();

    /**
     * Kept so demount() undoes the same injection that mount() made.
     */
    private static AppShareInjection injection;

    @BeforeClass
    public static void mount() {
        // Both properties are set before the injection is mounted.
        System.setProperty("fvs.work.dir", WORK.getRoot().getAbsolutePath());
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so
        // stored apps survive between calls and tests.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_packaging;DB_CLOSE_DELAY=-1");
        // Mounted the way the plug-in mounts it: the extension name, the provider, the plug-in id
        // and the ExtraCore module.
        injection = new AppShareInjection("DBAccessProvider", new ApplicationDBAccessProvider(), "com.fr.plugin.wysiwyg.v11", PluginModule.ExtraCore);
        injection.mount();
        // Registered with the Simple RPC type; removed again in demount().
        FineObjectPool.getInstance().add(ApplicationService.class, WorkRPCType.Simple, new ApplicationServiceImpl());
    }

    @AfterClass
    public static void demount() {
        injection.demount();
        FineObjectPool.getInstance().remove(ApplicationService.class);
    }

    /**
     * The app as the packaging page sends it: a new app has an empty id.
     */
    private static Map<String, Object> apps(String name, List<Map<String, Object>> pages) {
        Map<String, Object> apps = new HashMap<>();
        // An empty id marks a new app; the save step later puts the stored id here instead.
        apps.put("id", "");
        apps.put("applicationName", name);
        // The terminal is sent as the enum's index, not its name.
        apps.put("terminal", TerminalType.PC.getIndex());
        // May be null, as in the save step, to send no pages at all.
        apps.put("pageList", pages);
        return apps;
    }

    /**
     * A page node as the packaging page sends it: every node carries its origin.
     */
    private static Map<String, Object> page(String id, int type, int origin, String content) {
        Map<String, Object> page = new HashMap<>();
        page.put("id", id);
        // Every page hangs under the same fixed parent at layer 1, so the pages form a flat list.
        page.put("pId", "dec-plugin-page-tree");
        page.put("nodeName", id);
        page.put("nodeType", type);
        page.put("nodeContent", content);
        page.put("layer", 1);
        page.put("nodeOrigin", origin);
        // Only decision-entry pages get an entryId, which is "entry-" plus the page id; for
        // example, p2 gives entry-p2, which the read step checks.
        if (origin == NodeOrigin.DECISION_ENTRY.getIndex()) {
            page.put("entryId", "entry-" + id);
        }
        return page;
    }

    /**
     * The extra data the packaging page sends beside the app: its cover image.
     */
    private static Map<String, Object> extra() {
        Map<String, Object> extra = new HashMap<>();
        // Four bytes; the read step only checks that four bytes come back.
        extra.put("coverBytes", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return extra;
    }

    private static Map<String, String> props() {
        Map<String, String> props = new HashMap<>();
        // The read step checks that creator comes back from the stored properties.
        props.put("creator", "admin");
        return props;
    }

    @Test
    public void addSaveAndReadAnApp() throws Exception {
        List<Map<String, Object>> pages = new ArrayList<>();
        // The order matters: p1, a hyperlink from template authority, comes first, and p2, a
        // template from a decision entry, is at index 1 when read back.
        pages.add(page("p1", NodeType.HYPERLINK.getIndex(), NodeOrigin.TEMPLATE_AUTH.getIndex(), "http://127.0.0.1/"));
        pages.add(page("p2", NodeType.TEMPLATE.getIndex(), NodeOrigin.DECISION_ENTRY.getIndex(), "reportlets/sales/a.cpt"));
        ApplicationBean added = ApplicationServiceBridge.getInstance().addApp(props(), apps("Sales", pages), extra(), "admin");
        assertNotNull(added.getId());
        // A new app starts at version 1; the save below must raise it to 2.
        assertEquals(1, added.getVersion());

        ApplicationBean read = ApplicationServiceBridge.getInstance().getAppData(false, added.getId(), "admin");
        assertEquals("Sales", read.getApplicationName());
        assertEquals(2, read.getPageList().size());
        // Index 1 is p2, the decision-entry page, which must be read back as an AppShareEntryNode
        // that still holds its entryId.
        PageNode entry = read.getPageList().get(1);
        assertTrue(entry instanceof AppShareEntryNode);
        assertEquals("entry-p2", ((AppShareEntryNode) entry).getEntryId());
        assertEquals("admin", read.getProps().get("creator"));
        assertEquals(4, read.getCoverBytes().length);

        // A fresh map with a new name and no pages, given the stored id so that saveApp changes
        // that app.
        Map<String, Object> changed = apps("Sales 2", null);
        changed.put("id", added.getId());
        ApplicationBean saved = ApplicationServiceBridge.getInstance().saveApp(props(), changed, extra(), "admin");
        // Saving once takes the version from 1 to 2.
        assertEquals(2, saved.getVersion());
        ApplicationBean reread = ApplicationServiceBridge.getInstance().getAppData(true, added.getId(), "admin");
        assertEquals("Sales 2", reread.getApplicationName());
        // a save without pages keeps the stored ones
        assertEquals(2, reread.getPageList().size());
    }

    @Test
    public void aDuplicatedNameGetsTheIdAppended() throws Exception {
        ApplicationBean first = ApplicationServiceBridge.getInstance().addApp(props(), apps("Twin", new ArrayList<>()), extra(), "admin");
        // Both adds use the name Twin. The first keeps it, and the second gets its own id appended
        // in parentheses; for example, id abc gives Twin(abc).
        ApplicationBean second = ApplicationServiceBridge.getInstance().addApp(props(), apps("Twin", new ArrayList<>()), extra(), "admin");
        assertEquals("Twin", first.getApplicationName());
        assertEquals("Twin(" + second.getId() + ")", second.getApplicationName());
        // At-least, because other tests in the class add apps to the same database and the order
        // of the tests is not fixed.
        assertTrue(ApplicationServiceBridge.getInstance().getAppList("admin", TerminalType.UNKNOWN.getIndex()).size() >= 2);
    }

    @Test
    public void anUnknownAppGivesTheDefaultBean() throws Exception {
        // An unknown id gives a default bean, with a null id and an empty page list, rather than
        // null or an exception.
        ApplicationBean bean = ApplicationServiceBridge.getInstance().getAppData(false, "no-such-app", "admin");
        assertNull(bean.getId());
        assertTrue(bean.getPageList().isEmpty());
    }

    @Test
    public void aStoredNavigationWithASettingOfALaterVersionIsReadBack() {
        NavigationConfig navigation = new NavigationConfig();
        navigation.setLevelOne(NavigationType.SIDE.getIndex());
        NavigationConfigConverter converter = new NavigationConfigConverter();
        // Inserts a menuWidth field right after the first opening brace of the stored JSON, as a
        // setting from a later version would add. Reading must ignore the unknown field and keep
        // levelOne.
        String stored = converter.convertToDatabaseColumn(navigation).replaceFirst("\\{", "{\"menuWidth\":240,");

        assertEquals(NavigationType.SIDE.getIndex(), converter.convertToEntityAttribute(stored).getLevelOne());
    }

    @Test
    public void withoutRoleAuthorityAUserMayPickTheTemplatesRemoteDesignGrantsHim() throws Exception {
        // A minimal template in the auth folder, the folder that the authority below grants.
        WorkContext.getWorkResource().write("reportlets/auth/sales.cpt", "<WorkBook xmlVersion=\"20170720\"/>".getBytes(StandardCharsets.UTF_8));
        // Gives user u1 remote design authority on auth, with no role authority set up.
        RemoteDesignAuthorityDataService.getInstance().addAuthority(new RemoteDesignAuthority("u1", "auth"));

        List<FileNodeBean> nodes = CommonTempAuthController.KEY.getReportTplAuthChildNodes("u1", "auth", "");

        // Only the one template written above is listed, and it is marked as privileged for u1.
        assertEquals(1, nodes.size());
        assertTrue(nodes.get(0).isPrivilege());
    }

    @Test
    public void deletedAppsAreGone() throws Exception {
        ApplicationBean bean = ApplicationServiceBridge.getInstance().addApp(props(), apps("Gone", new ArrayList<>()), extra(), "admin");
        ApplicationServiceBridge.getInstance().deleteApp(bean.getId());
        // A deleted app reads like an unknown one: the default bean with a null id.
        assertNull(ApplicationServiceBridge.getInstance().getAppData(false, bean.getId(), "admin").getId());
    }
}
