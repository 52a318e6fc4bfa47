/*
 * Runs the date-remark endpoints end to end: add, lookup by date and by id, update, paged and
 * range listing, and delete. It also checks the messages returned for blank content and an unknown
 * id. Dates are sent as epoch milliseconds offset from D1.
 */
package com.teldatro;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class DateRemarkTest extends BaseTest {

    private static final long DAY = 86400000L;
    private static final long D1 = 1798156800000L; // 2026-12-25 00:00 UTC

    /**
     * Posts a remark and returns the new id read from data.data in the response.
     */
    private int add(long date, String content) throws Exception {
        return JSON.parseObject(postJson("/dateRemark/add", Map.of("remarkDate", date, "content", content)).andReturn().getResponse()
                .getContentAsString()).getJSONObject("data").getIntValue("data");
    }

    @Test
    void remarks() throws Exception {
        clean("date_remark");
        String first = String.valueOf(add(D1 + 3600000, "first"));
        add(D1 + DAY, "second");
        // Querying at D1 plus two hours finds the remark stored at D1 plus one hour, so the test
        // expects lookup by day rather than by exact instant.
        expect(call(get("/dateRemark/getByDate").param("remarkDate", String.valueOf(D1 + 7200000))), "$.data.data.id", Integer.valueOf(first));
        postJson("/dateRemark/update", Map.of("id", first, "content", "changed"));
        expect(call(get("/dateRemark/getById").param("id", first)), "$.data.data.content", "changed");
        // With page 1 of size 1 over five days, total counts both remarks while the single row
        // listed is "second". The paged list is expected latest date first.
        expect(postJson("/dateRemark/list", Map.of("startDate", D1, "endDate", D1 + 5 * DAY, "pageNo", 1, "pageSize", 1)),
                "$.data.data.total", 2, "$.data.data.list[0].content", "second");
        // The range ending exactly at D1 + DAY still returns the remark stored at that instant.
        // This list is expected oldest first, opposite to the paged list.
        expect(call(get("/dateRemark/queryByDateRange").param("startDate", String.valueOf(D1)).param("endDate", String.valueOf(D1 + DAY))),
                "$.data.data.length()", 2, "$.data.data[0].content", "changed");
        expect(call(post("/dateRemark/delete").param("id", first)), "$.code", 0);
        // After delete, looking up the same id must report the remark as missing.
        expect(call(get("/dateRemark/getById").param("id", first)), "$.msg", "备注不存在");
    }

    @Test
    void rejected() throws Exception {
        expect(postJson("/dateRemark/add", Map.of("remarkDate", D1, "content", " ")), "$.msg", "备注内容不能为空");
        expect(postJson("/dateRemark/update", Map.of("id", -1, "content", "x")), "$.code", 400, "$.msg", "备注不存在");
    }
}
