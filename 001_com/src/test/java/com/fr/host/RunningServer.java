package com.fr.host;

import com.fr.general.IOUtils;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Test rule: the plug-in started by the host launcher on a fresh work folder, with plain HTTP calls to it.
 * Put files into {@link #work()} before the first call when a job needs templates or resources.
 */
public class RunningServer extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private Launcher launcher;
    private int port;

    @Override
    protected void before() throws Throwable {
        folder.create();
        launcher = new Launcher(folder.getRoot());
        // Port 0 is what is passed in; the stored port is whatever startServer returns, and every
        // later request uses it.
        port = launcher.startServer(0);
    }

    @Override
    protected void after() {
        launcher.stop();
        folder.delete();
    }

    public File work() {
        return folder.getRoot();
    }

    public Launcher launcher() {
        return launcher;
    }

    /** The HTTP port on 127.0.0.1. */
    public int port() {
        return port;
    }

    public Response get(String path) throws Exception {
        return call("GET", path, null, null, null);
    }

    public Response post(String path, String contentType, byte[] body) throws Exception {
        return call("POST", path, contentType, body, null);
    }

    /** One request; headers may be null. */
    public Response call(String method, String path, String contentType, byte[] body, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (headers != null) {
            headers.forEach(c::setRequestProperty);
        }
        if (body != null) {
            c.setDoOutput(true);
            if (contentType != null) {
                c.setRequestProperty("Content-Type", contentType);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        // Statuses of 400 and above are read from the error stream because getInputStream throws
        // for them. The error stream may be null, and then the Response keeps the empty array as
        // its body.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] bytes = new byte[0];
        if (in != null) {
            try (InputStream i = in) {
                bytes = IOUtils.inputStream2Bytes(i);
            }
        }
        return new Response(status, bytes, c.getContentType());
    }

    public static class Response {
        public final int status;
        public final byte[] bytes;
        public final String contentType;

        Response(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
