package com.teldatro;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class SettingsTest extends BaseTest {

    @Test
    void inspectionConfig() throws Exception {
        clean("inspection_config");
        Map<String, Integer> switches = Map.of("depChose", 1, "addCopy", 0, "questionDes", 1, "questionTag", 0);
        postJson("/config/saveInspectionConfig", switches).andExpect(jsonPath("$.code").value(0));
        postJson("/config/saveInspectionConfig", Map.of("depChose", 0, "addCopy", 1, "questionDes", 1, "questionTag", 1));
        postJson("/config/getInspectionConfig", Map.of()).andExpect(jsonPath("$.data.data.depChose").value(0))
                .andExpect(jsonPath("$.data.data.addCopy").value(1));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inspection_config", Integer.class));
        postJson("/config/saveInspectionConfig", Map.of("depChose", 1)).andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.msg", containsString("添加抄送人")));
    }

    @Test
    void indexConfig() throws Exception {
        clean("index_config", "inspection_task");
        task(1, 1, 2, 2, 1);
        task(1, 1, 0, -1, null);
        listNew("zh-CN")
                .andExpect(jsonPath("$.data.result.list[0].name").value("任务总数"))
                .andExpect(jsonPath("$.data.result.list[0].value").value(2))
                .andExpect(jsonPath("$.data.result.list[2].value").value(1))
                .andExpect(jsonPath("$.data.result.list[4].value").value(50.0));
        postJson("/indexConfig/saveOrUpdate", Map.of("mainType", 1, "sourceType", 1, "indexList",
                List.of(Map.of("indexCode", "overdue", "sort", 1, "isShow", 1), Map.of("indexCode", "total", "sort", 2, "isShow", 0))));
        listNew("en")
                .andExpect(jsonPath("$.data.result.list.length()").value(2))
                .andExpect(jsonPath("$.data.result.list[0].name").value("Overdue"))
                .andExpect(jsonPath("$.data.result.list[1].isShow").value(0));
        postJson("/indexConfig/listNew", Map.of("mainType", 1, "sourceType", 9)).andExpect(jsonPath("$.code").value(400));
    }

    private ResultActions listNew(String language) throws Exception {
        return call(post("/indexConfig/listNew").header("Accept-Language", language)
                .contentType("application/json").content("{\"mainType\":1,\"sourceType\":1}"));
    }

    @Test
    void commonConfig() throws Exception {
        clean("common_config");
        postJson("/commonConfig/add", List.of(Map.of("configKey", "a", "configValue", "1"), Map.of("configKey", "b", "configValue", "2")));
        postJson("/commonConfig/add", List.of(Map.of("configKey", "a", "configValue", "3")));
        postJson("/commonConfig/addLimitAuditConfig", Map.of("enable", true, "limitHours", 2)).andExpect(jsonPath("$.code").value(0));
        call(get("/commonConfig/getAllCommonConfig")).andExpect(jsonPath("$.data.data.a").value("3"))
                .andExpect(jsonPath("$.data.data.b").value("2"))
                .andExpect(jsonPath("$.data.data.limitAuditConfig", containsString("\"limitHours\":2")));
        call(get("/commonConfig/getEnterpriseConfig/a")).andExpect(jsonPath("$.data.data").value("3"));
        postJson("/commonConfig/addLimitAuditConfig", Map.of("enable", true)).andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.msg", containsString("limitHours")));
    }

    @Test
    void auditConfig() throws Exception {
        clean("inspection_audit_config");
        postJson("/auditConfig/add", Map.of("name", "A", "operatorIds", List.of(11, 12), "auditId", 2, "auditName", "李四"));
        postJson("/auditConfig/add", Map.of("name", "B", "operatorIds", List.of(13), "auditId", 3));
        Integer id = jdbc.queryForObject("SELECT MIN(id) FROM inspection_audit_config", Integer.class);
        postJson("/auditConfig/update", Map.of("id", id, "name", "A2", "operatorIds", List.of(12, 14), "auditId", 2));
        postJson("/auditConfig/list", Map.of()).andExpect(jsonPath("$.data.data.length()").value(2));
        call(get("/auditConfig/getDetail/" + id)).andExpect(jsonPath("$.data.data.operatorIds").value("12,14"));
        call(get("/auditConfig/checkAudit/14")).andExpect(jsonPath("$.data.data").value(true));
        call(get("/auditConfig/checkAudit/11")).andExpect(jsonPath("$.data.data").value(false));
        postJson("/auditConfig/getAudit", Map.of("operatorId", 13)).andExpect(jsonPath("$.data.data.name").value("B"));
        postJson("/auditConfig/delete", Map.of("id", id)).andExpect(jsonPath("$.data.data").value(true));
        postJson("/auditConfig/delete", Map.of("id", id)).andExpect(jsonPath("$.data.data").value(false));
        postJson("/auditConfig/add", Map.of("name", "C", "operatorIds", List.of())).andExpect(jsonPath("$.code").value(400));
    }
}
