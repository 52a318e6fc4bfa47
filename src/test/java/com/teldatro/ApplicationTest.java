package com.teldatro;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class ApplicationTest extends BaseTest {

    @Test
    void tokenRuleAndRegistration() throws Exception {
        mvc.perform(post("/task/data/taskCount").contentType("application/json").content("{}"))
                .andExpect(jsonPath("$.code").value(401));
        mvc.perform(post("/task/data/taskCount").header("token", "unknown").contentType("application/json").content("{}"))
                .andExpect(jsonPath("$.code").value(401));
        postJson("/task/data/taskCount", Map.of())
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.result.total").isNumber());
        mvc.perform(get("/actuator/health")).andExpect(jsonPath("$.status").value("UP"));

        String hosts = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + STUB.getPort()
                + "/nacos/v1/ns/instance/list?serviceName=DEFAULT_GROUP@@inspection-plan")).build(), HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(hosts.contains("\"healthy\":true"), hosts);
    }
}
