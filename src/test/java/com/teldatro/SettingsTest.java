/*
 * Covers the settings endpoints. These are inspection config, kept as one row that later saves
 * overwrite, and index config statistics with names per request language. Common config stores
 * key/value pairs, including the limit-audit JSON value, and audit configs map operators to an
 * auditor. Each test empties its tables first and checks both responses and stored rows.
 */
package com.teldatro;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class SettingsTest extends BaseTest {

    @Test
    void inspectionConfig() throws Exception {
        clean("inspection_config");
        // The second save overwrites the first instead of adding a row, so exactly one row
        // remains.
        postJson("/config/saveInspectionConfig", Map.of("depChose", 1, "addCopy", 0, "questionDes", 1, "questionTag", 0));
        expect(postJson("/config/saveInspectionConfig", Map.of("depChose", 0, "addCopy", 1, "questionDes", 1, "questionTag", 1)), "$.code", 0);
        expect(postJson("/config/getInspectionConfig", Map.of()), "$.data.data.depChose", 0, "$.data.data.addCopy", 1);
        assertEquals(1L, value("SELECT COUNT(*) FROM inspection_config"));
        // Leaving out addCopy is rejected with a parameter error naming that field.
        expect(postJson("/config/saveInspectionConfig", Map.of("depChose", 1)), "$.msg", "参数错误：添加抄送人");
    }

    @Test
    void indexConfig() throws Exception {
        clean("index_config", "inspection_task");
        // One finished task ending in two hours, and one open task whose end passed an hour ago.
        task(1, 1, 1, 2, 2, 1);
        task(1, 1, 1, 0, -1, null);
        String query = "{\"mainType\":1,\"sourceType\":1}";
        // The list starts with the task total of 2. The third entry counts 1 and the fifth gives
        // 50.0, one task out of two.
        expect(call(post("/indexConfig/listNew").header("Accept-Language", "zh").contentType("application/json").content(query)),
                "$.data.result.list[0].name", "任务总数", "$.data.result.list[0].value", 2, "$.data.result.list[2].value", 1, "$.data.result.list[4].value", 50.0);
        // After saving just two indexes, listNew returns only those, in saved sort order. Names
        // follow Accept-Language en, and the isShow 0 entry is still listed.
        postJson("/indexConfig/saveOrUpdate", Map.of("mainType", 1, "sourceType", 1, "indexList",
                List.of(Map.of("indexCode", "overdue", "sort", 1, "isShow", 1), Map.of("indexCode", "total", "sort", 2, "isShow", 0))));
        expect(call(post("/indexConfig/listNew").header("Accept-Language", "en").contentType("application/json").content(query)),
                "$.data.result.list.length()", 2, "$.data.result.list[0].name", "Overdue", "$.data.result.list[1].isShow", 0);
        // An unknown sourceType is rejected with code 400.
        expect(postJson("/indexConfig/listNew", Map.of("mainType", 1, "sourceType", 9)), "$.code", 400);
    }

    @Test
    void commonConfig() throws Exception {
        clean("common_config");
        postJson("/commonConfig/add", List.of(Map.of("configKey", "a", "configValue", "1"), Map.of("configKey", "b", "configValue", "2")));
        // Adding key a again replaces its value. getAllCommonConfig returns a map with the
        // limit-audit settings stored as a JSON string.
        postJson("/commonConfig/add", List.of(Map.of("configKey", "a", "configValue", "3")));
        postJson("/commonConfig/addLimitAuditConfig", Map.of("enable", true, "limitHours", 2));
        expect(call(get("/commonConfig/getAllCommonConfig")), "$.data.data.a", "3", "$.data.data.b", "2",
                "$.data.data.limitAuditConfig", "{\"enable\":true,\"limitHours\":2}");
        expect(call(get("/commonConfig/getEnterpriseConfig/a")), "$.data.data", "3");
        // An entry without configKey is rejected, as is a limit-audit config without limitHours.
        expect(postJson("/commonConfig/add", List.of(Map.of("configValue", "4"))), "$.code", 400);
        expect(postJson("/commonConfig/addLimitAuditConfig", Map.of("enable", true)), "$.msg", "参数错误：limitHours");
    }

    @Test
    void auditConfig() throws Exception {
        clean("inspection_audit_config");
        // operatorIds is sent as a list and read back comma-joined. After the update, 14 counts as
        // an operator while the removed 11 does not.
        postJson("/auditConfig/add", Map.of("name", "A", "operatorIds", List.of(11, 12), "auditId", 2, "auditName", "李四"));
        postJson("/auditConfig/add", Map.of("name", "B", "operatorIds", List.of(13), "auditId", 3));
        Object id = value("SELECT MIN(id) FROM inspection_audit_config");
        postJson("/auditConfig/update", Map.of("id", id, "name", "A2", "operatorIds", List.of(12, 14), "auditId", 2));
        expect(postJson("/auditConfig/list", Map.of()), "$.data.data.length()", 2);
        expect(call(get("/auditConfig/getDetail/" + id)), "$.data.data.operatorIds", "12,14");
        expect(call(get("/auditConfig/checkAudit/14")), "$.data.data", true);
        expect(call(get("/auditConfig/checkAudit/11")), "$.data.data", false);
        expect(postJson("/auditConfig/getAudit", Map.of("operatorId", 13)), "$.data.data.name", "B");
        // Delete returns true the first time and false once the row is gone. An empty operator
        // list is refused with code 400.
        expect(postJson("/auditConfig/delete", Map.of("id", id)), "$.data.data", true);
        expect(postJson("/auditConfig/delete", Map.of("id", id)), "$.data.data", false);
        expect(postJson("/auditConfig/add", Map.of("name", "C", "operatorIds", List.of())), "$.code", 400);
    }
}
