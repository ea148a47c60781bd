/*
 * Drives ResourceCenterService through a full flow in a temp local workspace, using fake servlet
 * requests and responses. The flow creates a group, lists groups, uploads a zipped template into
 * it and lists it. It then sets and reads the template's cover, moves it to the root and finds it
 * again after a reload. A proxied HttpServletRequest takes its parameters from a map and its body
 * from a byte array. Response captures writer text, output bytes and status. setUp registers the
 * template type and the shared TestEnv, then reloads once; tearDown unregisters both.
 */
package com.lorbenex.resource.center.request;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.resource.center.base.env.ReuseEnvManager;
import com.lorbenex.resource.center.base.version.CompatibleType;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.workspace.WorkContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * The resource centre's requests against a work folder: groups, items, covers, move, reload.
 */
public class ResourceCenterServiceTest {

    /**
     * The template type with suffix cpt. The same instance is registered in setUp and unregistered
     * in tearDown.
     */
    private static final ReuseResourceType TEMPLATE = new ReuseResourceType("template", "cpt");
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private File work;
    private ResourceCenterService service;

    @Before
    public void setUp() throws Exception {
        work = Files.createTempDirectory("reuse-work").toFile();
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()));
        ExtensionManager.REUSE_TYPES.register(TEMPLATE);
        ResourceCenterExtensions.REUSE_ENV.set(new TestEnv());
        service = new ResourceCenterService();
        // Loads the cpt resources of the new, empty work folder before any request is made.
        service.reload(request(params("resourceType", "cpt"), null), new Response().proxy());
    }

    @After
    public void tearDown() {
        ExtensionManager.REUSE_TYPES.unRegister(TEMPLATE);
        ResourceCenterExtensions.REUSE_ENV.set(null);
    }

    @Test
    public void groupsItemsCoversMoveAndReload() throws Exception {
        Response res = new Response();
        // groupPath is JSON array text; [] puts the new group sales at the root.
        service.createGroup(request(params("resourceType", "cpt", "groupPath", "[]", "groupName", "sales"), null), res.proxy());
        assertEquals("true", res.text());

        res = new Response();
        service.listGroups(request(params("resourceType", "cpt"), null), res.proxy());
        assertTrue(res.text(), res.text().contains("sales"));

        res = new Response();
        byte[] template = zip("content/mainContentFileName.cpt", "<WorkBook/>");
        service.createReuseResource(request(params("resourceType", "cpt", "fileName", "monthly.cpt", "groupPath", "[\"sales\"]"), template), res.proxy());
        JsonNode created = MAPPER.readTree(res.text());
        // The test does not fix the shape of the reply, so findId takes the first id at any depth.
        String id = findId(created);
        assertTrue(res.text(), id != null && !id.isEmpty());

        // List and move take a Bean whose group path is a string array, not the JSON text that the
        // other requests read from parameters.
        ResourceCenterService.Bean list = new ResourceCenterService.Bean();
        list.setResourceType("cpt");
        list.setGroupPath(new String[]{"sales"});
        res = new Response();
        service.listReuseResource(request(params(), null), res.proxy(), list);
        assertTrue(res.text(), res.text().contains(id));

        // The cover starts with the PNG signature bytes 0x89 P N G, followed by three arbitrary
        // bytes; readCoverImage must return all seven unchanged through the output stream.
        byte[] cover = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        res = new Response();
        service.updateCoverImage(request(params("resourceType", "cpt", "groupPath", "[\"sales\"]", "id", id), cover), res.proxy());
        assertEquals("true", res.text());
        res = new Response();
        service.readCoverImage(request(params("id", id), null), res.proxy());
        assertArrayEquals(cover, res.bytes.toByteArray());

        ResourceCenterService.Bean move = new ResourceCenterService.Bean();
        move.setResourceType("cpt");
        move.setGroupPath(new String[]{"sales"});
        // An empty new group path means the root, so this moves the item out of sales.
        move.setNewGroupPath(new String[0]);
        move.setIds(new String[]{id});
        res = new Response();
        service.moveReuseResource(request(params(), null), res.proxy(), move);
        assertEquals("true", res.text());

        // a fresh reload reads the moved item back from the work folder
        service.reload(request(params("resourceType", "cpt"), null), new Response().proxy());
        ResourceCenterService.Bean root = new ResourceCenterService.Bean();
        root.setResourceType("cpt");
        res = new Response();
        service.listReuseResource(request(params(), null), res.proxy(), root);
        assertTrue(res.text(), res.text().contains(id));
    }

    /** A resource file: a zip holding the main content. */
    private static byte[] zip(String entry, String content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Depth-first search: returns this node's id if it has one, else the first id found among its
     * children in order, or null if none has one. A text or number node has no children, so the
     * loop does nothing.
     */
    private static String findId(JsonNode node) {
        if (node.has("id")) {
            return node.get("id").asText();
        }
        for (JsonNode child : node) {
            String id = findId(child);
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /**
     * Pairs the varargs as key then value. An odd trailing key is dropped because the loop needs
     * both i and i+1 in range, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Only getParameter, getInputStream and getMethod are answered, and every other request method
     * returns null. A null body reads as an empty stream, and the method is always POST.
     */
    private static HttpServletRequest request(Map<String, String> params, byte[] body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body == null ? new byte[0] : body);
        ServletInputStream sin = new ServletInputStream() {
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener readListener) { }
            public int read() { return in.read(); }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getParameter": return params.get((String) a[0]);
                        case "getInputStream": return sin;
                        case "getMethod": return "POST";
                        default: return null;
                    }
                });
    }

    /**
     * Invocation handler behind a proxied HttpServletResponse. Text written through getWriter goes
     * to writer, bytes written through getOutputStream go to bytes, and setStatus or sendError
     * records the code in status.
     */
    static class Response implements java.lang.reflect.InvocationHandler {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final StringWriter writer = new StringWriter();
        int status = 200;

        String text() {
            return writer.toString();
        }

        Response() {
        }

        /**
         * Each call makes a new proxy over this same handler, so all proxies from one Response
         * share its buffers.
         */
        HttpServletResponse proxy() {
            return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                    new Class[]{HttpServletResponse.class}, this);
        }

        public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) throws IOException {
            switch (m.getName()) {
                // Each getWriter call wraps the same StringWriter in a new PrintWriter, so text
                // from any of them is appended to one buffer.
                case "getWriter": return new PrintWriter(writer);
                case "getOutputStream": return new ServletOutputStream() {
                    public boolean isReady() { return true; }
                    public void setWriteListener(WriteListener writeListener) { }
                    public void write(int b) { bytes.write(b); }
                };
                // Both sendError overloads take the code as their first argument, so both cases
                // read a[0].
                case "setStatus": status = (Integer) a[0]; return null;
                case "sendError": status = (Integer) a[0]; return null;
                default: return null;
            }
        }
    }

    /** A signed-in test user on environment version 1.0; the applier test uses it too. */
    public static class TestEnv implements ReuseEnvManager {
        public String getDebugValue(String key) { return key; }
        public boolean isDebug() { return false; }
        public String getValue(String key) { return key; }
        public String getUsername() { return "tester"; }
        public String getUserId() { return ""; }
        public Locale getLocale() { return Locale.ENGLISH; }
        public String getCreator() { return "tester"; }
        public String getVendor() { return "test"; }
        public String getEnvVersion() { return "1.0"; }
        public CompatibleType compatible(String remoteVersion) { return CompatibleType.SAME_VERSION; }
    }
}
