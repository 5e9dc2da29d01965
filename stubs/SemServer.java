/*
 * Loads the JSON data file once in the constructor and serves every path on loopback through
 * answer, which merges query-string and form-body parameters (body values win on a repeated key)
 * and looks up the user by appKey. Login and version checks work without that user; region and
 * resource counts need it. Unknown paths answer code 404 and an unmatched appKey answers 401, both
 * inside an HTTP 200 reply.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the platform's server, which can't be had here: an HTTP server on 127.0.0.1 that
 * computes its answers from a data file (stubs/sem-data.json), as {"code":0,"msg":"","datas":[]}.
 */
public class SemServer {

    public final JsonObject data;
    private final HttpServer server;

    public SemServer(String dataFile, int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        params.putAll(parse(form.hasNext() ? form.next() : ""));
        String path = exchange.getRequestURI().getPath();
        JsonObject user = find("appKey", params.get("appKey"));
        JsonObject body;
        if (path.equals("/sem-app/login")) {
            user = find("phone", params.get("phone"));
            if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                body = response(1, "手机号或密码错误", null);
            } else {
                JsonObject login = user.deepCopy();
                login.remove("password");
                body = response(0, "登录成功", login);
            }
        } else if (path.equals("/appserives/Services.aspx")) {
            JsonObject version = data.getAsJsonObject("version");
            body = version.get("appid").getAsString().equals(params.get("appid"))
                    ? response(0, "成功", version) : response(1, "没有这个应用", null);
        } else if (!path.equals("/sem-app/region") && !path.equals("/sem-app/resource/count")) {
            body = response(404, "没有这个接口", null);
        } else if (user == null) {
            body = response(401, "appKey 无效，请重新登录", null);
        } else if (path.equals("/sem-app/region")) {
            JsonObject region = new JsonObject();
            region.add("region", user.get("region"));
            region.add("name", user.get("regionName"));
            body = response(0, "成功", region);
        } else {
            // 按类型数该地区的资源
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (JsonElement resource : data.getAsJsonArray("resources")) {
                if (resource.getAsJsonObject().get("region").getAsString().equals(params.get("region"))) {
                    totals.merge(resource.getAsJsonObject().get("type").getAsString(), 1, Integer::sum);
                }
            }
            body = response(0, "成功", null);
            for (Map.Entry<String, Integer> total : totals.entrySet()) {
                JsonObject count = new JsonObject();
                count.addProperty("type", total.getKey());
                count.addProperty("total", total.getValue());
                body.getAsJsonArray("datas").add(count);
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject find(String key, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(key).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject response(int code, String msg, JsonObject item) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("datas", new JsonArray());
        if (item != null) {
            body.getAsJsonArray("datas").add(item);
        }
        return body;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return params;
    }
}
