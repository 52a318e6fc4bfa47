/*
 * Drives the repair endpoints under /test. These cover the check-task callback that fills expand
 * rows and finishes or audits a task, deleting a callback, duplicate common-config cleanup,
 * operator-log backfill and timed-out audit handling. Results are checked through SQL on the task
 * tables and through the messages the StubServer holds.
 */
package com.teldatro;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.model.enums.InspectionPlanMainTypeEnum;
import com.teldatro.proxy.MessageProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class RepairTest extends BaseTest {

    /**
     * Reads one task's status by id; several assertions reuse it.
     */
    private static final String TASK = "SELECT status FROM inspection_task WHERE id = ?";

    @Autowired
    private MessageProxy messageProxy;

    @Test
    void callBackAndReturn() throws Exception {
        clean("inspection_task", "inspection_task_expand", "inspection_task_log", "inspection_audit_config");
        // The audit config covers operators 1 and 4 with auditor 2. The task executed by user 1
        // therefore goes to audit, while the one executed by user 5 does not.
        jdbc.update("INSERT INTO inspection_audit_config (group_id, name, operator_ids, audit_id, audit_name) VALUES (100, 'a', '1,4', 2, '李四')");
        int audited = task(1, 1, 1, 0, 1, null);
        int passed = task(1, 1, 5, 0, 1, null);
        int first = expand(1, audited, 1, 7, 0, null);
        int second = expand(1, audited, 1, 7, 0, null);
        postJson("/test/fix", Map.of("storePlanDetailId", first, "checkTaskId", 501, "templateId", 8));
        // The task stays at status 0 while one of its two expand rows has not been called back.
        assertEquals(0, value(TASK, audited));
        postJson("/test/fix", Map.of("storePlanDetailId", second, "checkTaskId", 502));
        postJson("/test/fix", Map.of("storePlanDetailId", expand(1, passed, 1, 7, 0, null), "checkTaskId", 503));
        // Once both rows are filled, the audited task should be at status 1 with auditor 2 and a
        // finish time. The task of executor 5, which no config covers, goes straight to status 2.
        assertEquals("1 2 李四", value("SELECT CONCAT_WS(' ', status, audit_id, audit_name) FROM inspection_task WHERE id = ? AND finish_time IS NOT NULL", audited));
        assertEquals(2, value(TASK, passed));
        // A templateId in the callback replaces the expand row's template 7 with 8.
        assertEquals(501, value("SELECT related_id FROM inspection_task_expand WHERE id = ? AND template_id = 8", first));

        // Deleting the second callback puts the task back to status 0 and clears that expand row's
        // related_id. The log table is then expected to hold three rows.
        postJson("/test/delete", Map.of("id", second));
        assertEquals(0, value(TASK, audited));
        assertEquals(1L, value("SELECT COUNT(*) FROM inspection_task_expand WHERE status = 0 AND related_id IS NULL"));
        assertEquals(3L, value("SELECT COUNT(*) FROM inspection_task_log"));
    }

    @Test
    void commonConfigAndOperatorLog() throws Exception {
        clean("common_config", "inspection_task", "inspection_task_log");
        // Key k appears twice in group 100. The fix keeps only the later row of each group and
        // key, so "new" and group 200's "x" remain undeleted.
        jdbc.update("INSERT INTO common_config (group_id, config_key, config_value) VALUES (100, 'k', 'old'), (100, 'k', 'new'), (200, 'k', 'x')");
        postJson("/test/fixCommonConfig", Map.of());
        assertEquals("new x", value("SELECT GROUP_CONCAT(config_value ORDER BY id SEPARATOR ' ') FROM common_config WHERE is_deleted = 0"));

        int task = task(1, 1, 1, 0, 1, null);
        // Runs the backfill twice; since tasks with a log are skipped, exactly one action-0 row
        // exists for the task afterwards.
        for (int i = 0; i < 2; i++) {
            call(get("/test/fixOperatorLog").param("startTime", "2000-01-01 00:00:00").param("endTime", "2100-01-01 00:00:00"));
        }
        assertEquals(task + " 1", value("SELECT CONCAT(task_id, ' ', COUNT(*)) FROM inspection_task_log WHERE action = 0"));
        // Without startTime and endTime the endpoint answers with code 400.
        expect(call(get("/test/fixOperatorLog")), "$.code", 400);
    }

    // a timed-out audit by user 3, who has a todo message on the task
    private Map<String, Object> limitAudit(int taskId) {
        messageProxy.sendWebSocketAndJpush(3, 1, "t", "c", 100, "inspection", taskId, InspectionPlanMainTypeEnum.INSPECTION, 1, 2, 1, 1, null);
        // Wrapped in a HashMap because Map.of is immutable and callers add newAuditId. triggerTime
        // is one hour after lastNow, and the transfer log records that gap as 1小时.
        return new HashMap<>(Map.of("taskId", taskId, "version", 0, "oldAuditId", 3, "triggerTime", new Date(System.currentTimeMillis() + 3600000),
                "lastNow", new Date(), "user", Map.of("id", 1, "groupId", 100), "oldAuditor", Map.of("id", 3, "showName", "王五")));
    }

    /**
     * Returns the status of the first StubServer message for this task and user, or "none" when
     * there is none.
     */
    private String message(int taskId, int userId) throws Exception {
        return JSON.parseObject(stub("/message/list")).getJSONArray("data").toJavaList(JSONObject.class).stream()
                .filter(m -> m.getIntValue("objectId") == taskId && m.getIntValue("targetUserId") == userId)
                .map(m -> m.getString("status")).findFirst().orElse("none");
    }

    @Test
    void fixLimitAudit() throws Exception {
        clean("inspection_task", "inspection_task_log", "inspection_audit_config_first_version");
        // Both tasks start at status 1. Only the transferred one has a first-version config row.
        int transferred = task(1, 1, 1, 1, 1, 0);
        int passed = task(1, 1, 1, 1, 1, 0);
        jdbc.update("INSERT INTO inspection_audit_config_first_version (task_id) VALUES (?)", transferred);
        Map<String, Object> transfer = limitAudit(transferred);
        transfer.put("newAuditId", 2);
        postJson("/test/fixLimitAudit", transfer);
        assertEquals("李四", value("SELECT audit_name FROM inspection_task WHERE id = ? AND audit_id = 2", transferred));
        assertEquals("1小时", value("SELECT time_diff FROM inspection_task_log WHERE task_id = ? AND action = 2", transferred));
        assertEquals(true, value("SELECT first_trigger_flag FROM inspection_audit_config_first_version"));
        assertEquals("none todo", message(transferred, 3) + " " + message(transferred, 2));

        // Without newAuditId the task is passed: status 2, a log naming the old auditor, and user
        // 3's message marked done. A second call on the passed task returns 400.
        postJson("/test/fixLimitAudit", limitAudit(passed));
        assertEquals(2, value(TASK, passed));
        assertEquals("王五", value("SELECT operator_name FROM inspection_task_log WHERE task_id = ? AND action = 3", passed));
        assertEquals("done", message(passed, 3));
        expect(postJson("/test/fixLimitAudit", limitAudit(passed)), "$.code", 400);
    }
}
