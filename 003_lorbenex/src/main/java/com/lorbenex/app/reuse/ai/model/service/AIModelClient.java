/*
 * Posts one system message and one user message as JSON to the configured chat-completions URL and
 * returns the text at choices[0].message.content. URL, model, key and timeout are read from system
 * properties on every call, so changed properties apply to the next call.
 */
package com.lorbenex.app.reuse.ai.model.service;

import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.node.ArrayNode;
import com.fr.third.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 调用模型服务（chat completions 形式的 HTTP 接口）。
 * 地址、模型名、密钥取自系统属性：
 * {@value #URL_KEY}（默认 {@value #DEFAULT_URL}）、{@value #MODEL_KEY}、{@value #API_KEY}（没有时不带鉴权头）。
 */
public class AIModelClient {

    public static final String URL_KEY = "lorbenex.ai.model.url";
    public static final String MODEL_KEY = "lorbenex.ai.model.name";
    public static final String API_KEY = "lorbenex.ai.model.apiKey";
    /**
     * Milliseconds used for both the connect and the read timeout; the default is 60000.
     */
    public static final String TIMEOUT_KEY = "lorbenex.ai.model.timeoutMillis";

    public static final String DEFAULT_URL = "http://127.0.0.1:8090/v1/chat/completions";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public String getUrl() {
        return System.getProperty(URL_KEY, DEFAULT_URL);
    }

    /**
     * 发送一轮对话，返回模型回答的文本
     */
    public String chat(String systemPrompt, String userPrompt) throws IOException {
        ObjectNode request = MAPPER.createObjectNode();
        // "default" is sent when no model name is set.
        request.put("model", System.getProperty(MODEL_KEY, "default"));
        // Temperature 0 asks the service for its least random answer.
        request.put("temperature", 0);
        ArrayNode messages = request.putArray("messages");
        messages.addObject().put("role", "system").put("content", systemPrompt);
        messages.addObject().put("role", "user").put("content", userPrompt);

        // Integer.getInteger falls back to 60000 when the property is missing or not a valid
        // integer.
        int timeout = Integer.getInteger(TIMEOUT_KEY, 60000);
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            String apiKey = System.getProperty(API_KEY);
            // An empty key counts as absent, so no Authorization header is sent.
            if (apiKey != null && !apiKey.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + apiKey);
            }
            // The request body must be fully written and the stream closed before the response
            // code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(MAPPER.writeValueAsBytes(request));
            }
            int status = connection.getResponseCode();
            // For statuses of 400 and above the body comes from the error stream, which may be
            // null; read turns null into "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = read(in);
            if (status >= 400) {
                throw new IOException("model service answered " + status + ": " + body);
            }
            // path() yields a missing node instead of null, so for {"choices":[]} the chain ends
            // in a non-text node and the check below throws.
            JsonNode content = MAPPER.readTree(body).path("choices").path(0).path("message").path("content");
            if (!content.isTextual()) {
                throw new IOException("model service answer has no message content: " + body);
            }
            return content.asText();
        } finally {
            // Disconnects on both success and failure.
            connection.disconnect();
        }
    }

    /**
     * Reads the whole stream, closes it and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
