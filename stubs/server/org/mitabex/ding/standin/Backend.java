// Stand-in for the app's HTTP back end: the API of service.example (config values, tools, devices,
// histories, versions), the downloads of update-host.example, downloads.example and updates.example
// and the images of ding.example, on 127.0.0.1 (where stubs/hosts sends them) over HTTP on 80 and over
// HTTPS on 443 with the certificate of stubs/tls.p12; it notes the paths asked for over plain HTTP.
// JSON in and out, answers computed from stubs/server/data (versions.json, config.json and the files
// they name), from the devices the relay stand-in has seen (ServerData.DEVICES) and from the
// histories posted here.
package org.mitabex.ding.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    private static final char[] TLS_PASSWORD = "changeit".toCharArray();
    private static final Gson GSON = new Gson();

    /** The histories posted, in order. */
    private static final List<JsonObject> HISTORIES = new CopyOnWriteArrayList<>();

    /** The paths asked for over plain HTTP, in order. */
    public static final List<String> PLAIN_PATHS = new CopyOnWriteArrayList<>();

    private static HttpServer http;
    private static HttpsServer https;

    private Backend() {
    }

    /** Starts both servers; a no-op while they run. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", Backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "backend-standin");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("back end stand-in cannot start", e);
        }
    }

    /** Stops both servers, so that calls fail until the next start. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        http = null;
        https = null;
    }

    private static SSLContext tls() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/tls.p12")) {
            keyStore.load(in, TLS_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, TLS_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!(exchange instanceof HttpsExchange)) {
                PLAIN_PATHS.add(path);
            }
            if (path.startsWith("/app/download/")) {
                download(exchange, path.substring("/app/download/".length()));
            } else if (path.startsWith("/image/")) {
                image(exchange, path.substring("/image/".length()));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement answer = answer(path, body);
                if (answer == null) {
                    error(exchange, 404, "无此项: " + path + " " + body);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                error(exchange, 404, "无此路径: " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of an API call, null when what it asks for is not there. */
    private static JsonElement answer(String path, JsonObject body) {
        switch (path) {
            case "/app/config/info":
                return config(text(body, "configLabel"));
            case "/app/tool/info":
                return tool(text(body, "name"));
            case "/app/tool/list":
                return tools(text(body, "name"));
            case "/app/device/list":
                return boundDevices(text(body, "uid"));
            case "/app/device/listOfEmail":
                return devicesOfEmail(text(body, "email"));
            case "/app/history/start":
            case "/app/history/stop":
                return history(body);
            case "/app/version/jsFastInfo":
                return newest(versions("jsMain"));
            case "/app/version/jsFastList":
                return versions("jsMain");
            case "/app/version/jsLarkInfo":
                return newest(versions("jsLark"));
            case "/app/version/jsLarkList":
                return versions("jsLark");
            case "/app/version/appFastList":
                return versions("app");
            default:
                return null;
        }
    }

    private static JsonObject config(String label) {
        JsonObject values = ServerData.json("config.json").getAsJsonObject("config");
        if (label == null || !values.has(label)) {
            return null;
        }
        JsonObject config = new JsonObject();
        config.addProperty("configLabel", label);
        config.add("configValue", values.get(label));
        return config;
    }

    private static JsonObject tool(String name) {
        for (JsonElement tool : ServerData.json("config.json").getAsJsonArray("tools")) {
            if (tool.getAsJsonObject().get("name").getAsString().equals(name)) {
                return tool.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tools whose name holds the asked name; all of them when it names none. */
    private static JsonArray tools(String name) {
        JsonArray tools = new JsonArray();
        for (JsonElement tool : ServerData.json("config.json").getAsJsonArray("tools")) {
            if (name == null || tool.getAsJsonObject().get("name").getAsString().contains(name)) {
                tools.add(tool);
            }
        }
        return tools;
    }

    /** Devices bound with the asking one: their cid is its uid, or its cid is their uid. */
    private static JsonArray boundDevices(String uid) {
        JsonObject me = uid == null ? null : ServerData.DEVICES.get(uid);
        String myCid = me == null ? null : text(me, "cid");
        JsonArray devices = new JsonArray();
        for (JsonObject device : ServerData.DEVICES.values()) {
            String deviceUid = text(device, "uid");
            if (deviceUid != null && !deviceUid.equals(uid)
                    && ((uid != null && uid.equals(text(device, "cid"))) || deviceUid.equals(myCid))) {
                devices.add(device);
            }
        }
        return devices;
    }

    private static JsonArray devicesOfEmail(String email) {
        JsonArray devices = new JsonArray();
        for (JsonObject device : ServerData.DEVICES.values()) {
            if (email != null && email.equals(text(device, "email"))) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** Keeps a posted history with its number and time, and answers it. */
    private static JsonObject history(JsonObject body) {
        JsonObject history = body.deepCopy();
        history.addProperty("id", HISTORIES.size() + 1);
        history.addProperty("time", LocalDateTime.now().toString());
        HISTORIES.add(history);
        return history;
    }

    /** The versions of a kind ("app", "jsMain", "jsLark") with the size of their files. */
    private static JsonArray versions(String kind) {
        JsonArray versions = new JsonArray();
        for (JsonElement element : ServerData.json("versions.json").getAsJsonArray(kind)) {
            JsonObject version = element.getAsJsonObject().deepCopy();
            try {
                version.addProperty("fileLength", Files.size(ServerData.DIR.resolve(text(version, "file"))));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            versions.add(version);
        }
        return versions;
    }

    private static JsonObject newest(JsonArray versions) {
        JsonObject newest = null;
        for (JsonElement version : versions) {
            if (newest == null || number(version.getAsJsonObject()) > number(newest)) {
                newest = version.getAsJsonObject();
            }
        }
        if (newest == null) {
            newest = new JsonObject();
            newest.addProperty("errorMsg", "暂无版本");
        }
        return newest;
    }

    /**
     * jsMainDownload and jsLarkDownload serve the asked version's file; fastDownload serves the newest
     * app version not above the asked one (the app asks 99999 for the newest).
     */
    private static void download(HttpExchange exchange, String kind) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int asked = -1;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("version=")) {
                asked = Integer.parseInt(pair.substring("version=".length()));
            }
        }
        JsonArray versions = "jsMainDownload".equals(kind) ? versions("jsMain")
                : "jsLarkDownload".equals(kind) ? versions("jsLark")
                : "fastDownload".equals(kind) ? versions("app") : new JsonArray();
        JsonObject served = null;
        for (JsonElement element : versions) {
            JsonObject version = element.getAsJsonObject();
            boolean fits = "fastDownload".equals(kind) ? number(version) <= asked : number(version) == asked;
            if (fits && (served == null || number(version) > number(served))) {
                served = version;
            }
        }
        if (served == null) {
            error(exchange, 404, "无此版本: " + kind + " " + asked);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(ServerData.DIR.resolve(text(served, "file"))));
    }

    private static void image(HttpExchange exchange, String name) throws IOException {
        for (JsonElement image : ServerData.json("config.json").getAsJsonArray("images")) {
            if (image.getAsString().equals(name)) {
                Path file = ServerData.DIR.resolve(name);
                send(exchange, 200, "image/png", Files.readAllBytes(file));
                return;
            }
        }
        error(exchange, 404, "无此图片: " + name);
    }

    private static int number(JsonObject version) {
        return version.get("version").getAsInt();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorMsg", message);
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
