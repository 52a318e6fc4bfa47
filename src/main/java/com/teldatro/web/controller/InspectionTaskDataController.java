/*
 * Serves the dashboard statistics for inspection tasks under /task/data. Each handler reads the
 * current user and throws RESULT_INVALID_TOKEN when it is null. It then passes the request body,
 * or only the user for personly, to InspectionTaskService and wraps the result. The first four
 * handlers wrap with jrSuccess and the last three with success. @RequestMapping without a method
 * restricts no HTTP verb, but every handler except personly needs a JSON body.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.Validation;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.GetFinishPerByOrganizeIdsReq;
import com.teldatro.model.req.InspectionTashFinishPerTop;
import com.teldatro.model.req.InspectionTaskCountReq;
import com.teldatro.model.req.InspectionTaskWillOutTimeReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.InspectionTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping(value = "/task/data")
@RestController
public class InspectionTaskDataController {

    @Autowired
    private InspectionTaskService inspectionTaskService;


    /**
     * 个人工作台
     */
    @RequestMapping("/personly")
    public JsonNewResult personly() {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.jrSuccess(inspectionTaskService.personly(user));
    }

    /**
     * 任务概览：总数、待完成、逾期、超时数据
     */
    @RequestMapping("/taskCount")
    public JsonNewResult taskCount(@RequestBody InspectionTaskCountReq req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.jrSuccess(inspectionTaskService.taskCount(req, user));
    }

    /**
     * 完成率排行
     */
    @RequestMapping("/finishTop")
    public JsonNewResult finishTop(@RequestBody InspectionTashFinishPerTop req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.jrSuccess(inspectionTaskService.finishTop(user, req));
    }

    /**
     * 即将超时任务
     */
    @RequestMapping("/willOutTime")
    public JsonNewResult willOutTime(@RequestBody InspectionTaskWillOutTimeReq req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.jrSuccess(inspectionTaskService.willOutTime(req, user));
    }

    /**
     * Spring adds the missing leading slash, so this resolves to /task/data/getTaskByGroupId. It
     * takes the same request type as taskCount but wraps the result with success.
     */
    @RequestMapping("getTaskByGroupId")
    public JsonNewResult getTaskByGroupId(@RequestBody InspectionTaskCountReq req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.success(inspectionTaskService.getTaskByGroupId(req, user));
    }

    @RequestMapping("/getFinishPerByGroupId")
    public JsonNewResult getFinishPerByGroupId(@RequestBody InspectionTaskCountReq req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.success(inspectionTaskService.getFinishPerByGroupId(req, user));
    }

    @RequestMapping("/getFinishPerByOrganizeIds")
    public JsonNewResult getFinishPerByOrganizeIds(@RequestBody GetFinishPerByOrganizeIdsReq req) {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.success(inspectionTaskService.getFinishPerByOrganizeIds(req, user));
    }


}
