/*
 * Stand-in for the absent model service (a chat-completions HTTP service) that the plug-in's AI
 * mask-rule suggestion calls. It is not a model: it answers from the request it gets. It reads the
 * rule types listed in the system message ("<number>=<NAME>") and the table preview in the user
 * message (columns and sample rows) and picks, per column, the rule whose kind the column name or
 * its sample values show (phone numbers, e-mail addresses, names, id cards, bank cards, places,
 * companies, numbers), else SHORT_TEXT. It serves POST /v1/chat/completions on 127.0.0.1.
 *
 *   java com.fr.host.ModelServiceStandIn [port]     (default 8090; 0 picks a free one)
 */
package com.fr.host;

import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.node.ArrayNode;
import com.fr.third.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModelServiceStandIn {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern RULE_TYPE = Pattern.compile("(\\d+)=([A-Z_]+)");

    private final HttpServer server;

    public ModelServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/chat/completions", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ModelServiceStandIn standIn = new ModelServiceStandIn(port);
        standIn.start();
        System.out.println("model service stand-in on http://127.0.0.1:" + standIn.getPort() + "/v1/chat/completions");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            JsonNode request = MAPPER.readTree(read(exchange.getRequestBody()));
            String system = "";
            String user = "";
            for (JsonNode message : request.path("messages")) {
                String role = message.path("role").asText();
                if ("system".equals(role)) {
                    system = message.path("content").asText();
                } else if ("user".equals(role)) {
                    user = message.path("content").asText();
                }
            }
            String answer = answer(system, user);
            ObjectNode response = MAPPER.createObjectNode();
            response.put("object", "chat.completion");
            response.put("model", request.path("model").asText("stand-in"));
            ObjectNode choice = response.putArray("choices").addObject();
            choice.put("index", 0);
            choice.putObject("message").put("role", "assistant").put("content", answer);
            choice.put("finish_reason", "stop");
            reply(exchange, 200, MAPPER.writeValueAsString(response));
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":" + MAPPER.writeValueAsString(String.valueOf(e.getMessage())) + "}");
        }
    }

    /**
     * The rules, as the JSON text a model would answer.
     */
    static String answer(String system, String user) throws IOException {
        Map<String, Integer> types = new HashMap<String, Integer>();
        Matcher m = RULE_TYPE.matcher(system);
        while (m.find()) {
            types.put(m.group(2), Integer.valueOf(m.group(1)));
        }
        JsonNode preview = user == null || user.trim().isEmpty() ? MAPPER.createObjectNode() : MAPPER.readTree(user);
        JsonNode columns = preview.path("columns");
        JsonNode rows = preview.path("rows");
        ObjectNode result = MAPPER.createObjectNode();
        ArrayNode rules = result.putArray("rules");
        for (int i = 0; i < columns.size(); i++) {
            String column = columns.get(i).isTextual() ? columns.get(i).asText() : columns.get(i).path("name").asText();
            List<String> samples = new ArrayList<String>();
            for (JsonNode row : rows) {
                JsonNode value = row.get(i);
                if (value != null && !value.isNull()) {
                    samples.add(value.asText());
                }
            }
            String kind = kind(column, samples);
            Integer type = types.get(kind);
            if (type == null) {
                type = types.get("SHORT_TEXT");
            }
            if (type != null) {
                rules.addObject().put("columnName", column).put("ruleType", type);
            }
        }
        return MAPPER.writeValueAsString(result);
    }

    private static String kind(String column, List<String> samples) {
        String name = column == null ? "" : column.toLowerCase(Locale.ROOT);
        if (name.contains("mail") || all(samples, "[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
            return "EMAIL";
        }
        if (name.contains("phone") || name.contains("mobile") || name.contains("tel") || all(samples, "\\+?\\d{0,3}1\\d{10}")) {
            return "MOBILE";
        }
        if (name.contains("idcard") || name.contains("id_card") || all(samples, "\\d{17}[\\dXx]")) {
            return "ID_CARD";
        }
        if (name.contains("bank") || all(samples, "\\d{16,19}")) {
            return "BANK_CARD";
        }
        if (name.contains("province")) {
            return "PROVINCES";
        }
        if (name.contains("city")) {
            return "CITIES";
        }
        if (name.contains("district")) {
            return "DISTRICTS";
        }
        if (name.contains("company")) {
            return "COMPANY_NAME";
        }
        if (name.contains("department") || name.equals("dept")) {
            return "DEPARTMENT_NAME";
        }
        if (name.contains("name")) {
            return all(samples, "[A-Za-z .'-]+") ? "ENGLISH_NAME" : "CHINESE_NAME";
        }
        if (all(samples, "-?\\d+(\\.\\d+)?")) {
            return all(samples, "-?\\d+") ? "RANDOM_NUMBERIC" : "FIXED_FOLATING";
        }
        if (average(samples) > 40) {
            return "LONG_TEXT";
        }
        return "SHORT_TEXT";
    }

    private static boolean all(List<String> samples, String regex) {
        if (samples.isEmpty()) {
            return false;
        }
        for (String s : samples) {
            if (!s.trim().matches(regex)) {
                return false;
            }
        }
        return true;
    }

    private static double average(List<String> samples) {
        if (samples.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (String s : samples) {
            sum += s.length();
        }
        return (double) sum / samples.size();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
