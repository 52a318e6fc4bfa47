/*
 * Tests the asynchronous Excel exports. Each request returns an export task id. rows polls
 * ExportService until that task leaves status 0, then reads the file its url points to with
 * EasyExcel. The test then deletes one inspection task and retries each export, to show which
 * outputs change with the data and which do not.
 */
package com.teldatro;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.teldatro.organize.common.model.pojo.ExportTaskPojo;
import com.teldatro.service.ExportService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExportTest extends BaseTest {

    @Autowired
    private ExportService exportService;

    /**
     * Polls every 100 ms for up to 100 rounds, about ten seconds, then requires status 1. A task
     * still at 0, or at any other status, fails the assert.
     */
    private List<Map<Integer, String>> rows(int exportTaskId) throws Exception {
        ExportTaskPojo task = exportService.getTaskById(exportTaskId);
        for (int i = 0; i < 100 && task.getStatus() == 0; i++) {
            Thread.sleep(100);
            task = exportService.getTaskById(exportTaskId);
        }
        assertEquals(1, task.getStatus());
        return EasyExcel.read(task.getUrl()).sheet().doReadSync();
    }

    /**
     * The export task id sits at data.result.id in the response.
     */
    private int export(String url, Object req) throws Exception {
        return JSON.parseObject(postJson(url, req).andReturn().getResponse().getContentAsString()).getJSONObject("data").getJSONObject("result").getIntValue("id");
    }

    @Test
    void exports() throws Exception {
        clean("inspection_task", "inspection_task_log");
        // Three tasks are created: two for plan 1 and one for plan 2. The first task then gets two
        // log rows.
        int task = task(1, 1, 1, 0, 1, null);
        task(1, 2, 1, 2, 1, 0);
        task(2, 2, 1, 2, 1, 0);
        jdbc.update("INSERT INTO inspection_task_log (group_id, task_id, remark) VALUES (100, ?, 'x'), (100, ?, 'y')", task, task);

        // Page 2 of size 1 for plan 1 still yields both plan 1 tasks, so the file is expected to
        // ignore paging.
        int second = export("/task/export/web/second/list", Map.of("planId", 1, "pageNumber", 2, "pageSize", 1));
        assertEquals(2, rows(second).size());
        assertEquals(3, rows(export("/task/web/export/list", Map.of())).size());
        int details = export("/exportWebDetails", Map.of("planId", 2));
        // Expects store2, the dep_name that task() builds for depId 2.
        assertEquals("store2", rows(details).get(0).get(1));
        int logs = export("/exportlogs", Map.of("taskId", task));
        assertEquals("y", rows(logs).get(1).get(2));

        // The sleep lets the retries start before rows polls again. Afterwards only the list
        // export loses a row, because the plan 2 task and the log rows are not deleted with the
        // task.
        jdbc.update("DELETE FROM inspection_task WHERE id = ?", task);
        for (int id : new int[] {second, details, logs}) {
            postJson("/retryExport", exportService.getTaskById(id));
        }
        Thread.sleep(300);
        assertEquals(1, rows(second).size());
        assertEquals("store2", rows(details).get(0).get(1));
        assertEquals("y", rows(logs).get(1).get(2));
    }
}
