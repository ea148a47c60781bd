/*
 * Stand-in for the absent online shop (resource market) that the resource centre downloads reuse
 * packages from. It serves, on 127.0.0.1 under /shop/, the package files of one folder:
 * GET /shop/download/<file> gives that file, a POST to any /shop/ path with a form field "id"
 * gives the file named by the id. Every resource counts as free: nothing is bought or paid here,
 * and a purchase query (/shop/order/...) answers {"paid":false}. Anything else is 404.
 *
 *   java com.fr.host.ShopStandIn FOLDER [port]     (default 8089; 0 picks a free one)
 * The plug-in finds it through two settings: -Dlorbenex.shop.url=http://127.0.0.1:<port>/shop/
 * (the resource centre's downloads) and the cloud centre's
 * -Dfine.reuse.appserver=http://127.0.0.1:<port>/shop (purchase queries and the shop's other
 * non-template URLs). start() points both at this server.
 */
package com.fr.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ShopStandIn {

    private final HttpServer server;
    private final File folder;

    public ShopStandIn(File folder, int port) throws IOException {
        this.folder = folder.getAbsoluteFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/shop/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ShopStandIn shop = new ShopStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        shop.start();
        System.out.println("shop stand-in on http://127.0.0.1:" + shop.getPort() + "/shop/ serving " + args[0]);
    }

    public void start() {
        server.start();
        System.setProperty("lorbenex.shop.url", getUrl());
        System.setProperty("fine.reuse.appserver", "http://127.0.0.1:" + getPort() + "/shop");
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/shop/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/shop/".length());
        if (path.startsWith("order/")) {
            reply(exchange, 200, "application/json", "{\"paid\":false}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = null;
        if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) && path.startsWith("download/")) {
            name = path.substring("download/".length());
        } else if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            name = formField(read(exchange.getRequestBody()), "id");
        }
        File file = name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                ? null : new File(folder, name);
        if (file == null || !file.isFile()) {
            reply(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static String formField(String body, String field) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && field.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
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

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
