/*
 * Exercises the task dashboard and expand endpoints through MockMvc. Each test first clears the
 * tables it uses, then seeds rows with the inherited task and expand helpers, then checks JSON
 * paths in each response. The expected counts depend only on those seeded rows, so changing a seed
 * call means rechecking every assertion below it.
 */
package com.teldatro;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class TaskDataTest extends BaseTest {

    @Test
    void dashboardAndDetails() throws Exception {
        // Both tables are cleared first so that totals such as 4 count only the rows seeded here,
        // not rows left behind by other tests.
        clean("inspection_task", "inspection_task_expand");
        // The returned id is kept so that the expand rows below attach to this task.
        int onTime = task(1, 1, 1, 2, 2, 1);
        task(1, 1, 1, 1, -2, -1);
        int overdue = task(1, 2, 1, 0, -1, null);
        task(1, 2, 2, 0, 3, null);
        expand(1, onTime, 1, 7, 1, 50);
        expand(1, onTime, 1, 7, 0, null);

        expect(postJson("/task/data/taskCount", Map.of()), "$.data.result.total", 4, "$.data.result.unfinished", 2,
                "$.data.result.overdue", 1, "$.data.result.timeout", 1);
        expect(postJson("/task/data/personly", Map.of()), "$.data.result.total", 3);
        expect(postJson("/task/data/finishTop", Map.of("top", 1)), "$.data.result.length()", 1, "$.data.result[0].organizeId", 1);
        expect(postJson("/task/data/willOutTime", Map.of("hours", 5)), "$.data.result.length()", 1, "$.data.result[0].executorId", 2);
        expect(postJson("/task/data/getTaskByGroupId", Map.of()), "$.data.data.length()", 4);
        // 50.0 matches two of the four seeded tasks counting as finished, as taskCount's
        // unfinished 2 implies.
        expect(postJson("/task/data/getFinishPerByGroupId", Map.of()), "$.data.data", 50.0);
        expect(postJson("/task/data/getFinishPerByOrganizeIds", Map.of("organizeIds", List.of(2))),
                "$.data.data.length()", 1, "$.data.data[0].finishPer", 0.0);

        // With pageSize 3 and four seeded tasks, the total stays 4 while the page holds 3 records.
        // expandTotal 2 matches the two expand rows seeded above.
        expect(postJson("/expand/webDetails", Map.of("planId", 1, "page", 1, "pageSize", 3)), "$.data.data.total", 4,
                "$.data.data.records.length()", 3, "$.data.data.records[0].expandTotal", 2, "$.data.data.records[0].expandFinish", 1);
        expect(postJson("/expand/webDetailsMerge", Map.of("planId", 1)), "$.data.data.length()", 2, "$.data.data[0].finishPer", 100.0);
        // The same id is sent twice, so only the first call is expected to report true.
        expect(postJson("/expand/deletedDepFix", Map.of("id", overdue)), "$.data", true);
        expect(postJson("/expand/deletedDepFix", Map.of("id", overdue)), "$.data", false);
    }

    @Test
    void expandDepCanDo() throws Exception {
        // Only the expand table is cleared here, so task rows from other tests stay in place.
        clean("inspection_task_expand");
        // The id is turned into a string because request parameters are strings.
        String open = String.valueOf(expand(1, 1, 1, 7, 0, null));
        expect(call(get("/expand/expandDepCanDo").param("depId", "1").param("expanTemplateId", "7")), "$.code", 0);
        // A template other than that of the open expand row gives code 5003. Passing that row's
        // expandId in the next call turns the result back to 0.
        expect(call(get("/expand/expandDepCanDo").param("depId", "1").param("expanTemplateId", "8")), "$.code", 5003);
        expect(call(get("/expand/expandDepCanDo").param("depId", "1").param("expanTemplateId", "8").param("expandId", open)), "$.code", 0);
    }
}
