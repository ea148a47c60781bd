/*
 * Stand-in for the absent cloud centre (a host-side test double): a small HTTP server on 127.0.0.1
 * that answers the cloud centre's user-centre queries (job keywords, industry, tags resource) from
 * its own data, in the cloud centre's answer form {"status":"success","data":[...]}. The data is
 * com/fr/host/cloud/cloud-center-data.json on the class path, or a JSON file of the same form.
 *
 *   java com.fr.host.cloud.CloudCenterTestServer [PORT] [DATA_JSON]
 *
 * pointSettingsHere() sets the URL settings cloud.query.job.keywords, cloud.query.industry and
 * cloud.query.tags.resource (system properties, read by CloudCenter.acquireConf) to this server.
 */
package com.fr.host.cloud;

import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.node.ArrayNode;
import com.fr.third.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudCenterTestServer {

    public static final String JOB_KEYWORDS_PATH = "/api/lifecycle/job/keywords";
    public static final String INDUSTRY_PATH = "/api/lifecycle/industry";
    public static final String TAGS_RESOURCE_PATH = "/api/lifecycle/tags/resource";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode data;
    private HttpServer server;

    public CloudCenterTestServer(JsonNode data) {
        this.data = data;
    }

    /**
     * A server answering from the class-path data set.
     */
    public static CloudCenterTestServer withDefaultData() throws IOException {
        try (InputStream in = CloudCenterTestServer.class.getResourceAsStream("cloud-center-data.json")) {
            if (in == null) {
                throw new IOException("cloud-center-data.json not on the class path");
            }
            return new CloudCenterTestServer(MAPPER.readTree(in));
        }
    }

    public static CloudCenterTestServer withData(File json) throws IOException {
        return new CloudCenterTestServer(MAPPER.readTree(json));
    }

    /**
     * Starts on 127.0.0.1 at the port (0 picks a free one).
     */
    public synchronized CloudCenterTestServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(JOB_KEYWORDS_PATH, exchange -> answer(exchange, jobKeywords()));
        server.createContext(INDUSTRY_PATH, exchange -> answer(exchange, industry(query(exchange).get("appId"))));
        server.createContext(TAGS_RESOURCE_PATH, exchange -> answer(exchange, tagsResource(query(exchange))));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points the cloud centre's user-centre URL settings at this server.
     */
    public void pointSettingsHere() {
        System.setProperty("cloud.query.job.keywords", getBaseUrl() + JOB_KEYWORDS_PATH);
        System.setProperty("cloud.query.industry", getBaseUrl() + INDUSTRY_PATH);
        System.setProperty("cloud.query.tags.resource", getBaseUrl() + TAGS_RESOURCE_PATH);
    }

    private JsonNode jobKeywords() {
        JsonNode node = data.get("jobKeywords");
        return node == null ? MAPPER.createArrayNode() : node;
    }

    /**
     * The industries of the app id, else those under "*".
     */
    private JsonNode industry(String appId) {
        JsonNode all = data.get("industries");
        if (all == null) {
            return MAPPER.createArrayNode();
        }
        JsonNode node = appId == null ? null : all.get(appId);
        if (node == null) {
            node = all.get("*");
        }
        return node == null ? MAPPER.createArrayNode() : node;
    }

    /**
     * The resources that match at least one of the asked industries (or details), jobs, roles, the
     * product type or usability, most matches first; each answered as id, title, url, tags.
     */
    private JsonNode tagsResource(Map<String, String> q) throws IOException {
        Set<String> industries = textArray(q.get("industries"));
        industries.addAll(textArray(q.get("industryDetails")));
        Set<String> jobs = textArray(q.get("jobs"));
        Set<String> roles = textArray(q.get("roles"));
        String type = q.get("type");
        String usability = q.get("productUsability");

        List<ObjectNode> matched = new ArrayList<ObjectNode>();
        List<Integer> scores = new ArrayList<Integer>();
        JsonNode resources = data.get("resources");
        if (resources != null) {
            for (JsonNode r : resources) {
                int score = count(r.get("industries"), industries) + count(r.get("jobs"), jobs)
                        + count(r.get("roles"), roles) + count(r.get("types"), single(type))
                        + count(r.get("usability"), single(usability));
                if (score > 0) {
                    ObjectNode out = MAPPER.createObjectNode();
                    out.put("id", r.path("id").asText());
                    out.put("title", r.path("title").asText());
                    out.put("url", r.path("url").asText());
                    out.put("tags", tags(r));
                    int at = 0;
                    while (at < scores.size() && scores.get(at) >= score) {
                        at++;
                    }
                    matched.add(at, out);
                    scores.add(at, score);
                }
            }
        }
        ArrayNode array = MAPPER.createArrayNode();
        array.addAll(matched);
        return array;
    }

    private static String tags(JsonNode r) {
        StringBuilder sb = new StringBuilder();
        for (String field : new String[]{"industries", "jobs", "roles", "types", "usability"}) {
            JsonNode values = r.get(field);
            if (values != null) {
                for (JsonNode v : values) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(v.asText());
                }
            }
        }
        return sb.toString();
    }

    private static Set<String> single(String value) {
        Set<String> set = new HashSet<String>();
        if (value != null && !value.isEmpty()) {
            set.add(value);
        }
        return set;
    }

    private static int count(JsonNode values, Set<String> asked) {
        int n = 0;
        if (values != null) {
            for (JsonNode v : values) {
                if (asked.contains(v.asText())) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The strings of a JSON array text such as ["a","b"]; empty for a missing or bad value.
     */
    private static Set<String> textArray(String text) {
        Set<String> set = new HashSet<String>();
        if (text == null || text.isEmpty()) {
            return set;
        }
        try {
            JsonNode node = MAPPER.readTree(text);
            if (node != null && node.isArray()) {
                for (JsonNode v : node) {
                    set.add(v.asText());
                }
            }
        } catch (IOException ignore) {
            // not a JSON array: asks for nothing
        }
        return set;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            }
        }
        return map;
    }

    private interface Answer {
        JsonNode get() throws IOException;
    }

    private static void answer(HttpExchange exchange, JsonNode node) throws IOException {
        answer(exchange, () -> node);
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        int status = 200;
        if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
            status = 405;
            body.put("status", "fail");
            body.put("message", "only GET");
        } else {
            try {
                body.put("status", "success");
                body.set("data", answer.get());
            } catch (IOException | RuntimeException e) {
                status = 500;
                body.removeAll();
                body.put("status", "fail");
                body.put("message", String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CloudCenterTestServer server = args.length > 1 ? withData(new File(args[1])) : withDefaultData();
        server.start(port);
        System.out.println("cloud centre stand-in at " + server.getBaseUrl());
        System.out.println("  -Dcloud.query.job.keywords=" + server.getBaseUrl() + JOB_KEYWORDS_PATH);
        System.out.println("  -Dcloud.query.industry=" + server.getBaseUrl() + INDUSTRY_PATH);
        System.out.println("  -Dcloud.query.tags.resource=" + server.getBaseUrl() + TAGS_RESOURCE_PATH);
    }
}
