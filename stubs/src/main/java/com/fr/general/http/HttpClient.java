/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.http;

import com.fr.general.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: POST with the parameters as a form unless asGet() makes it a GET with the
 * parameters in the query. The request is sent when a response value is first asked for; I/O
 * failures are UncheckedIOException.
 */
public class HttpClient {

    private final String url;
    private final Map<String, String> params;
    private boolean get;
    private int timeout = 30000;

    private boolean sent;
    private int responseCode;
    private byte[] responseBody;
    private long contentLength = -1;

    public HttpClient(String url) {
        this(url, new HashMap<String, String>());
    }

    public HttpClient(String url, Map<String, String> params) {
        this.url = url;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void asGet() {
        this.get = true;
    }

    public void asPost() {
        this.get = false;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getResponseCode() {
        send();
        return responseCode;
    }

    public String getResponseText() {
        send();
        return new String(responseBody, StandardCharsets.UTF_8);
    }

    public InputStream getResponseStream() {
        send();
        return new ByteArrayInputStream(responseBody);
    }

    public long getContentLength() {
        send();
        return contentLength >= 0 ? contentLength : responseBody.length;
    }

    private synchronized void send() {
        if (sent) {
            return;
        }
        try {
            String query = query();
            String target = get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            try {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                if (get) {
                    connection.setRequestMethod("GET");
                } else {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                responseCode = connection.getResponseCode();
                contentLength = connection.getContentLengthLong();
                InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                responseBody = read(in);
            } finally {
                connection.disconnect();
            }
            sent = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String query() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            IOUtils.copyBinaryTo(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
