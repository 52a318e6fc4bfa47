/*
 * Shared base for full-service tests. It boots WebApplication on a random port with MockMvc.
 * Before the context starts, it creates a StubServer and registers its address and the MariaDB
 * datasource URL as properties. Subclasses get helpers to call endpoints with a fixed token,
 * assert JSON paths, read single SQL values, insert task rows and empty tables.
 */
package com.teldatro;

import com.alibaba.fastjson.JSON;
import com.teldatro.stub.StubServer;
import com.teldatro.web.WebApplication;

import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The whole service against MariaDB and the in-process stand-in server, called as user 1 of group 100.
 */
@SpringBootTest(classes = WebApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"DEREGISTER_TOKEN=secret", "export.dir=target/exports"})
@AutoConfigureMockMvc
public abstract class BaseTest {

    // Sent as the token header by call and postJson, so every request made through them runs as
    // the same user.
    protected static final String TOKEN = "token-zhangsan";
    // Static so the static properties method can create it and the helpers can read its port
    // later.
    protected static StubServer stub;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws Exception {
        // The port is always read back through getPort rather than fixed, because both
        // registrations below need the real one.
        stub = new StubServer(0, "stubs/users.json");
        registry.add("stub.addr", () -> "127.0.0.1:" + stub.getPort());
        // The database name comes from the TEST_DB environment variable, defaulting to
        // inspection_plan_test. The URL parameter makes MariaDB create it on first connect if
        // missing.
        registry.add("spring.datasource.url", () -> "jdbc:mariadb://127.0.0.1:3306/"
                + System.getenv().getOrDefault("TEST_DB", "inspection_plan_test") + "?createDatabaseIfNotExist=true");
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.header("token", TOKEN));
    }

    protected ResultActions postJson(String url, Object body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    // Takes alternating JSONPath and expected-value pairs. For example, expect(r, "$.code", 0,
    // "$.msg", "x") checks two paths. An odd count throws ArrayIndexOutOfBoundsException on the
    // last path.
    protected ResultActions expect(ResultActions result, Object... pathsAndValues) throws Exception {
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            result.andExpect(jsonPath((String) pathsAndValues[i]).value(pathsAndValues[i + 1]));
        }
        return result;
    }

    // Returns the first column of the first row. An empty result makes get(0) throw
    // IndexOutOfBoundsException, so only pass queries that return a row.
    protected Object value(String sql, Object... args) {
        return jdbc.queryForList(sql, args).get(0).values().iterator().next();
    }

    // Fetches a path from the StubServer over HTTP and decodes the body as UTF-8 text.
    protected String stub(String path) throws Exception {
        return new String(new URL("http://127.0.0.1:" + stub.getPort() + path).openStream().readAllBytes(), "UTF-8");
    }

    // a task of group 100 starting now; times in hours from now
    protected int task(int planId, int depId, int executorId, int status, Integer endHours, Integer finishHours) {
        // endHours and finishHours may be null: NOW() + INTERVAL NULL HOUR is NULL in SQL, so a
        // null finishHours leaves finish_time empty. dep_name becomes "store" plus the dep id;
        // depId 2 gives store2, which ExportTest checks.
        jdbc.update("INSERT INTO inspection_task (group_id, plan_id, name, dep_id, dep_name, executor_id, executor_name, status, start_time, end_time, finish_time)"
                + " VALUES (100, ?, 'task', ?, CONCAT('store', ?), ?, 'user', ?, NOW(), NOW() + INTERVAL ? HOUR, NOW() + INTERVAL ? HOUR)",
                planId, depId, depId, executorId, status, endHours, finishHours);
        // MAX(id) is taken as the new row's id. This holds only while nothing else inserts into
        // the table at the same time.
        return id("inspection_task");
    }

    protected int expand(int planId, int taskId, int depId, int templateId, int status, Integer relatedId) {
        jdbc.update("INSERT INTO inspection_task_expand (group_id, plan_id, task_id, dep_id, template_id, status, related_id) VALUES (100, ?, ?, ?, ?, ?, ?)",
                planId, taskId, depId, templateId, status, relatedId);
        return id("inspection_task_expand");
    }

    private int id(String table) {
        return jdbc.queryForObject("SELECT MAX(id) FROM " + table, Integer.class);
    }

    // Deletes every row of each table, so a test starts from empty tables instead of depending on
    // test order.
    protected void clean(String... tables) {
        for (String table : tables) {
            jdbc.update("DELETE FROM " + table);
        }
    }
}
