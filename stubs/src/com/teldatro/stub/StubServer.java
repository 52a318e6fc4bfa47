package com.teldatro.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Stand-in server for what this service calls outside itself: the Nacos naming HTTP API
 * (as nacos-client 1.4.2 calls it), the organize SDK's export tasks and users (read from
 * stubs/users.json) and the message hub. One port, state in memory.
 * Run: java ... com.teldatro.stub.StubServer [port] [users.json]
 */
public class StubServer {

    private final HttpServer server;
    private final JSONArray users;
    private final Map<String, List<JSONObject>> instances = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> exportTasks = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    public StubServer(int port, String usersFile) throws IOException {
        users = JSON.parseArray(new String(Files.readAllBytes(Paths.get(usersFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8848, args.length > 1 ? args[1] : "stubs/users.json");
        System.out.println("stand-in server on 127.0.0.1:" + stub.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (!body.startsWith("{") && !body.startsWith("[")) {
            p.putAll(params(body));
        }
        Object out;
        try {
            out = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, body);
        } catch (RuntimeException e) {
            out = null;
        }
        byte[] bytes = (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof String ? "text/plain" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(String call, Map<String, String> p, String body) {
        switch (call) {
            case "POST /nacos/v1/ns/instance":
                deregister(p);
                JSONObject host = new JSONObject(new HashMap<>(p));
                host.put("port", Integer.parseInt(p.get("port")));
                host.put("healthy", true);
                host.put("instanceId", p.get("ip") + "#" + p.get("port"));
                host.put("metadata", JSON.parseObject(p.getOrDefault("metadata", "{}")));
                instances.computeIfAbsent(p.get("serviceName"), k -> new CopyOnWriteArrayList<>()).add(host);
                return "ok";
            case "DELETE /nacos/v1/ns/instance":
                deregister(p);
                return "ok";
            case "PUT /nacos/v1/ns/instance/beat":
                return new JSONObject(Map.of("clientBeatInterval", 5000, "code", 10200));
            case "GET /nacos/v1/ns/instance/list":
                return new JSONObject(Map.of("name", p.get("serviceName"), "clusters", p.getOrDefault("clusters", ""),
                        "cacheMillis", 10000, "lastRefTime", System.currentTimeMillis(), "checksum", "",
                        "hosts", instances.getOrDefault(p.get("serviceName"), List.of())));
            case "GET /nacos/v1/ns/service/list":
                List<String> names = instances.entrySet().stream().filter(e -> !e.getValue().isEmpty())
                        .map(e -> e.getKey().split("@@")[1]).collect(Collectors.toList());
                return new JSONObject(Map.of("count", names.size(), "doms", names));
            case "GET /nacos/v1/ns/operator/metrics":
                return new JSONObject(Map.of("status", "UP"));
            case "POST /export/save":
                JSONObject task = JSON.parseObject(body);
                Integer id = task.getInteger("id");
                if (id == null) {
                    id = ids.incrementAndGet();
                    task.put("id", id);
                    exportTasks.put(id, task);
                } else {
                    exportTasks.get(id).putAll(task);
                }
                return ok(id);
            case "GET /export/get":
                return ok(exportTasks.get(Integer.valueOf(p.get("id"))));
            case "GET /user/get":
                return ok(user("id", p.get("id")));
            case "GET /user/token":
                return ok(user("token", p.get("token")));
            case "POST /message/send":
                JSONObject message = JSON.parseObject(body);
                message.put("id", ids.incrementAndGet());
                message.put("status", "todo");
                messages.add(message);
                return ok(message.get("id"));
            case "POST /message/deleteByObject":
                // isComplete 1 removes the matching todo messages, 0 marks them done
                JSONObject object = JSON.parseObject(body);
                for (JSONObject m : messages) {
                    if (Objects.equals(m.get("objectType"), object.get("objectType")) && Objects.equals(m.get("objectId"), object.get("subId"))
                            && Objects.equals(m.get("targetUserId"), object.get("targetUserId")) && Objects.equals(m.get("isTodoMessage"), object.get("isTodoMessage"))) {
                        if (object.getIntValue("isComplete") == 1) {
                            messages.remove(m);
                        } else {
                            m.put("status", "done");
                        }
                    }
                }
                return ok(null);
            case "GET /message/list":
                return ok(messages);
            default:
                return null;
        }
    }

    private void deregister(Map<String, String> p) {
        instances.getOrDefault(p.get("serviceName"), new ArrayList<>())
                .removeIf(h -> h.get("ip").equals(p.get("ip")) && h.get("port").toString().equals(p.get("port")));
    }

    private JSONObject user(String key, String value) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString(key).equals(value)) {
                JSONObject copy = new JSONObject(new HashMap<>(u));
                copy.remove("token");
                return copy;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        JSONObject result = new JSONObject(new HashMap<>(Map.of("code", 0, "msg", "成功")));
        result.put("data", data);
        return result;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
