/*
 * Exposes HTTP endpoints under /auditConfig that read the caller from HttpContext, hand the work
 * to InspectionAuditConfigService and wrap each result in JsonNewResult. The add and update bodies
 * must pass bean validation before the handler runs. A body that fails validation never reaches
 * the service.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.AddAuditConfigReq;
import com.teldatro.model.req.AuditConfigReq;
import com.teldatro.model.req.GetAuditReq;
import com.teldatro.model.req.UpdateAuditConfigReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.InspectionAuditConfigService;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 审核配置
 */
@RestController
@RequestMapping("/auditConfig")
public class AuditConfigController {

    @Autowired
    private InspectionAuditConfigService auditConfigService;

    /**
     * 添加审核配置
     */
    @PostMapping("/add")
    public JsonNewResult add(@RequestBody @Valid AddAuditConfigReq req) {
        // Add and update both pass the current user along with the validated body. Their responses
        // carry no data, only success.
        Users user = HttpContext.getContextInfoUser();
        auditConfigService.add(user, req);
        return JsonNewResult.success();
    }

    @PostMapping("/update")
    public JsonNewResult update(@RequestBody @Valid UpdateAuditConfigReq req) {
        Users user = HttpContext.getContextInfoUser();
        auditConfigService.update(user, req);
        return JsonNewResult.success();
    }

    /**
     * Delete neither reads the current user nor validates the body. Only the id taken from the
     * body reaches the service, and the service's return value is sent back as the payload.
     */
    @PostMapping("/delete")
    public JsonNewResult delete(@RequestBody AuditConfigReq req) {
        return JsonNewResult.success(auditConfigService.delete(req.getId()));
    }

    /**
     * Mapped to POST but takes no body, so the result depends only on the current user.
     */
    @PostMapping("/list")
    public JsonNewResult list()  {
        Users user = HttpContext.getContextInfoUser();
        return JsonNewResult.success(auditConfigService.get(user));
    }

    @GetMapping("/getDetail/{id}")
    public JsonNewResult getDetail(@PathVariable Integer id) {
        Users user = HttpContext.getContextInfoUser();
        return JsonNewResult.success(auditConfigService.getDetail(user, id));
    }

    /**
     * operatorId comes from the URL path. Whatever the service answers for that operator under the
     * current user is returned as is.
     */
    @GetMapping("/checkAudit/{operatorId}")
    public JsonNewResult checkAudit(@PathVariable Integer operatorId) {
        Users user = HttpContext.getContextInfoUser();
        return JsonNewResult.success(auditConfigService.checkAudit(user, operatorId));
    }

    /**
     * The request filter arrives as a JSON body and is not validated before it reaches the
     * service.
     */
    @PostMapping("/getAudit")
    public JsonNewResult getAudit(@RequestBody GetAuditReq req) {
        Users user = HttpContext.getContextInfoUser();
        return JsonNewResult.success(auditConfigService.getAudit(user, req));
    }

}
