package com.teldatro;

import com.alibaba.fastjson.JSON;
import com.teldatro.stub.StubServer;
import com.teldatro.web.WebApplication;

import java.io.IOException;
import java.io.UncheckedIOException;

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

/**
 * The whole service against MariaDB and the stand-in server started in-process.
 * User 1 (token-zhangsan) and user 2 belong to group 100, user 3 to group 200.
 */
@SpringBootTest(classes = WebApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public abstract class BaseTest {

    protected static final String TOKEN = "token-zhangsan";
    protected static final StubServer STUB;

    static {
        try {
            STUB = new StubServer(0, "stubs/users.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("stub.addr", () -> "127.0.0.1:" + STUB.getPort());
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

    /**
     * A task of group 100 in plan 1 starting now; times are offsets in hours from now, null for none.
     */
    protected int task(int depId, int executorId, int status, Integer endHours, Integer finishHours) {
        jdbc.update("INSERT INTO inspection_task (group_id, plan_id, name, dep_id, dep_name, executor_id, executor_name, status, start_time, end_time, finish_time)"
                + " VALUES (100, 1, 'task', ?, CONCAT('store', ?), ?, 'user', ?, NOW(), NOW() + INTERVAL ? HOUR, NOW() + INTERVAL ? HOUR)",
                depId, depId, executorId, status, endHours, finishHours);
        return jdbc.queryForObject("SELECT MAX(id) FROM inspection_task", Integer.class);
    }

    protected void clean(String... tables) {
        for (String table : tables) {
            jdbc.update("DELETE FROM " + table);
        }
    }
}
