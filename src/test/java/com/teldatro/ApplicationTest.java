/*
 * Checks token rejection on the repair endpoints, actuator health and metrics, and the /sys
 * endpoints. Those endpoints deregister the service from the naming registry, as seen in the
 * StubServer's instance list, and stop delayed-task consumption. Each step is checked through a
 * two-word status string.
 */
package com.teldatro;

import com.teldatro.utils.RedisDelayedTaskUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class ApplicationTest extends BaseTest {

    @Autowired
    private RedisDelayedTaskUtil delayedTaskUtil;

    /**
     * Returns "<registered> <consuming>": whether the StubServer's instance list for this service
     * shows a healthy instance, then the consume switch value.
     */
    private String registeredAndConsuming() throws Exception {
        return stub("/nacos/v1/ns/instance/list?serviceName=DEFAULT_GROUP@@inspection-plan").contains("\"healthy\":true") + " " + delayedTaskUtil.isConsumeEnabled();
    }

    @Test
    void tokenRuleMetricsAndSys() throws Exception {
        expect(mvc.perform(post("/test/fixLimitAudit").contentType("application/json").content("{}")), "$.code", 401);
        expect(mvc.perform(post("/test/fix").header("token", "unknown").contentType("application/json").content("{}")), "$.code", 401);
        expect(mvc.perform(get("/actuator/health")), "$.status", "UP");
        // The first tag value of the live-thread metric is expected to be the application name.
        expect(mvc.perform(get("/actuator/metrics/jvm.threads.live")), "$.availableTags[0].values[0]", "inspection-plan");

        assertEquals("true true", registeredAndConsuming());
        // A wrong token must leave both registration and consumption unchanged.
        mvc.perform(get("/sys/deregister").param("token", "wrong"));
        assertEquals("true true", registeredAndConsuming());
        // The configured deregister token both deregisters the instance and switches consumption
        // off.
        mvc.perform(get("/sys/deregister").param("token", "secret"));
        assertEquals("false false", registeredAndConsuming());
        // The switch is turned back on by hand so the stopRedis checks start from "consuming".
        // Without a token stopRedis leaves it on, and with the token it turns it off.
        delayedTaskUtil.setConsumeEnabled(true);
        mvc.perform(get("/sys/stopRedis"));
        assertEquals("false true", registeredAndConsuming());
        mvc.perform(get("/sys/stopRedis").param("token", "secret"));
        assertEquals("false false", registeredAndConsuming());
    }
}
