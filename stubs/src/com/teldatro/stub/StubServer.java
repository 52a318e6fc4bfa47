package com.teldatro.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * Stand-in server: the Nacos naming API, export tasks, users (stubs/users.json) and the
 * message hub, state in memory. Args: [port] [users.json]
 */
public class StubServer {

    private final HttpServer server;
    private final List<JSONObject> users;
    private final Map<String, List<JSONObject>> instances = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> exportTasks = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    public StubServer(int port, String usersFile) throws IOException {
        users = JSON.parseArray(Files.readString(Path.of(usersFile)), JSONObject.class);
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
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        Object out;
        try {
            out = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            out = null;
        }
        byte[] bytes = (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object route(String call, Map<String, String> p, String body) {
        switch (call) {
            case "POST /nacos/v1/ns/instance":
                deregister(p);
                JSONObject host = new JSONObject(new HashMap<>(p));
                host.put("port", Integer.parseInt(p.get("port")));
                host.put("healthy", true);
                host.put("metadata", JSON.parseObject(p.getOrDefault("metadata", "{}")));
                instances.computeIfAbsent(p.get("serviceName"), k -> new CopyOnWriteArrayList<>()).add(host);
                return "ok";
            case "DELETE /nacos/v1/ns/instance":
                deregister(p);
                return "ok";
            // Beats get fixed values and are never recorded, and registration always sets healthy
            // to true, so hosts stay listed until deleted. Nacos instead marks ephemeral instances
            // unhealthy and then drops them when beats stop.
            case "PUT /nacos/v1/ns/instance/beat":
                return new JSONObject().fluentPut("clientBeatInterval", 5000).fluentPut("code", 10200);
            // clusters and healthyOnly are ignored here, whereas Nacos filters the returned hosts
            // by them.
            case "GET /nacos/v1/ns/instance/list":
                return new JSONObject().fluentPut("name", p.get("serviceName")).fluentPut("hosts", instances.getOrDefault(p.get("serviceName"), List.of()));
            // Paging parameters are ignored and every non-empty service is returned, whereas Nacos
            // pages this list by pageNo and pageSize.
            case "GET /nacos/v1/ns/service/list":
                List<String> names = instances.entrySet().stream().filter(e -> !e.getValue().isEmpty())
                        .map(e -> e.getKey().split("@@")[1]).collect(Collectors.toList());
                return new JSONObject().fluentPut("count", names.size()).fluentPut("doms", names);
            case "GET /nacos/v1/ns/operator/metrics":
                return new JSONObject().fluentPut("status", "UP");
            case "POST /export/save":
                JSONObject task = JSON.parseObject(body);
                Integer id = task.getInteger("id");
                if (id == null) {
                    id = ids.incrementAndGet();
                    exportTasks.put(id, task.fluentPut("id", id));
                } else {
                    task.values().removeIf(Objects::isNull);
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
                JSONObject message = JSON.parseObject(body).fluentPut("id", ids.incrementAndGet()).fluentPut("status", "todo");
                messages.add(message);
                return ok(message.get("id"));
            case "POST /message/deleteByObject":
                // isComplete 1 removes the matching messages, 0 marks them done
                JSONObject o = JSON.parseObject(body);
                o.put("objectId", o.remove("subId"));
                boolean remove = o.remove("isComplete").equals(1);
                messages.stream().filter(m -> m.entrySet().containsAll(o.entrySet()))
                        .forEach(m -> {
                            if (remove) {
                                messages.remove(m);
                            } else {
                                m.put("status", "done");
                            }
                        });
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
        return users.stream().filter(u -> u.getString(key).equals(value)).findFirst().map(u -> {
            JSONObject copy = (JSONObject) u.clone();
            copy.remove("token");
            return copy;
        }).orElse(null);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "成功").fluentPut("data", data);
    }
}
