/*
 * Serves /commonConfig endpoints that save and read configuration through CommonConfigService,
 * using the caller taken from HttpContext. The two write endpoints pass the whole user to the
 * service. The two reads use only the user's group id, and they answer with an invalid-token
 * result when either the user or the group id is missing.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.model.dto.CommonConfigDto;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.LimitAuditConfigReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.CommonConfigService;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通用配置
 */
@RestController
@Validated
@RequestMapping("/commonConfig")
public class CommomConfigController {

    @Autowired
    private CommonConfigService commonConfigService;

    @PostMapping("/add")
    public JsonNewResult add(@RequestBody @Valid List<CommonConfigDto> req) {
        Users user = HttpContext.getContextInfoUser();
        commonConfigService.addCommonConfigReq(user, req);
        return JsonNewResult.success();
    }

    /**
     * 【限时审核】相关配置
     */
    @PostMapping("/addLimitAuditConfig")
    public JsonNewResult addLimitAuditConfig(@RequestBody @Valid LimitAuditConfigReq req) {
        // The time-limited audit settings come as a single validated body and are saved with the
        // current user. The response carries no data.
        Users user = HttpContext.getContextInfoUser();
        commonConfigService.addLimitAuditConfig(user, req);
        return JsonNewResult.success();
    }

    /**
     * 获取所有共通的config信息
     */
    @GetMapping("/getAllCommonConfig")
    public JsonNewResult<Map<String, String>> getAllCommonConfig() {
        Users user = HttpContext.getContextInfoUser();
        // Both checks are needed because config is looked up by group. A logged-in user with no
        // group id gets the same invalid-token answer as a missing user.
        if(user != null && user.getGroupId() != null) {
            return JsonNewResult.success(commonConfigService.getAllCommonConfig(user.getGroupId()));
        }
        return JsonNewResult.invalidToken();
    }

    /**
     * 获取企业的配置信息
     */
    @GetMapping("/getEnterpriseConfig/{configKey}")
    public JsonNewResult<String> getEnterpriseConfig(@PathVariable("configKey") String configKey) {
        Users user = HttpContext.getContextInfoUser();
        if(user != null && user.getGroupId() != null) {
            // configKey is taken from the path unchanged and looked up within the caller's group.
            // The value is returned as a plain string.
            return JsonNewResult.success(commonConfigService.getEnterpriseConfig(user.getGroupId(), configKey));
        }
        return JsonNewResult.invalidToken();
    }

}
