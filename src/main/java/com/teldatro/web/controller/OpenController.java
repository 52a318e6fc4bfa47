/*
 * Serves the /open endpoints, through which other callers read inspection-plan data: plans by
 * related, extension or task id, plan names, template statuses, extension lists, per-user task
 * counts, and plans by department or time range. Each handler checks or defaults its input, passes
 * it to InspectionTaskService or InspectionTaskExpandService, and wraps the result in BaseResult
 * or JsonNewResult. Some handlers have no logged-in user, so they build a Users object from
 * request fields such as groupId and userId. Only the GET getPlans reads the user from
 * HttpContext. The handlers share nothing except the two injected services.
 */
package com.teldatro.web.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.teldatro.annotation.PassToken;
import com.teldatro.context.HttpContext;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.Validation;
import com.teldatro.model.dto.PlanDataTopDetail;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.GetPlanByRelatedIdReq;
import com.teldatro.model.req.GetPlanParam;
import com.teldatro.model.req.GetPlanStatusByRelatedIdsReq;
import com.teldatro.model.req.InspectionPlanTaskAppListReq;
import com.teldatro.model.req.InspectionPlanWebExpandReq;
import com.teldatro.model.req.PlanByDepIdsReq;
import com.teldatro.model.resp.GetInspectionPlanByRelatedIdResp;
import com.teldatro.model.resp.GetPlanTemplateStatusByRelatedIdResp;
import com.teldatro.model.resp.InspectionPlanOpen;
import com.teldatro.model.resp.InspectionPlanTaskWebExpandListResp;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.model.resp.RelatedUserCountResp;
import com.teldatro.model.resp.StorePlanNameAndId;
import com.teldatro.pojo.BaseResult;
import com.teldatro.service.InspectionTaskExpandService;
import com.teldatro.service.InspectionTaskService;
import com.teldatro.utils.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/open")
public class OpenController {


    /**
     * Handles the plan, name, status, extension-list, count and department queries.
     */
    @Autowired
    private InspectionTaskService inspectionTaskService;

    /**
     * Used only by the two getPlans handlers.
     */
    @Autowired
    private InspectionTaskExpandService expandService;



    @RequestMapping(value = "/getPlanByRelatedId")
    public BaseResult<GetInspectionPlanByRelatedIdResp> getPlanByRelatedId(@RequestBody GetPlanByRelatedIdReq getPlanByRelatedIdReq) throws IOException {

        // Rejects the request only when relatedId, expandId and taskId are all null. A body that
        // carries just a taskId, for example, passes and the service decides which id to use.
        Validation.newValidation()
                .addError(Objects.isNull(getPlanByRelatedIdReq.getRelatedId()) && Objects.isNull(getPlanByRelatedIdReq.getExpandId()) && Objects.isNull(getPlanByRelatedIdReq.getTaskId()),
                        ResultCode.PARAM_ERROR_NAME)
                .isValidThrowException();
        return BaseResult.success(inspectionTaskService.getPlanByRelatedId(getPlanByRelatedIdReq));
    }

    @RequestMapping(value = "/getPlanByRelatedIds")
    public BaseResult<Map<Integer, String>> getPlanByRelatedIds(@RequestBody List<Integer> ids) throws IOException {

        // A null or empty id list returns an empty map without calling the service, so callers
        // always get a map back.
        if (CollectionUtils.isEmpty(ids)) {
            return BaseResult.success(new HashMap<>());
        }

        return BaseResult.success(inspectionTaskService.getPlanNameByRelatedIds(ids));
    }

    @RequestMapping(value = "/getPlanStatusByRelatedIds")
    public BaseResult<List<GetPlanTemplateStatusByRelatedIdResp>> getPlanStatusByRelatedIds(@RequestBody GetPlanStatusByRelatedIdsReq req) throws IOException {
        // Only a null body short-circuits to an empty list. A request object with empty fields
        // still reaches the service.
        if (Objects.isNull(req)) {
            return BaseResult.success(new ArrayList<>());
        }
        return BaseResult.success(inspectionTaskService.getPlanTemplateStatusByRelatedIds(req));
    }

    /**
     * 不校验token直接访问 查询pc 巡检计划任务拓展字段相关数据
     */
    @PassToken
    @PostMapping(value = "/web/expandList")
    public BaseResult<InspectionPlanTaskWebExpandListResp> webExpandList(@RequestBody InspectionPlanWebExpandReq req) {
        // This handler has no token user, so a fresh Users object is filled with only the groupId
        // from the body and passed to the service as the caller.
        Users user = new Users();

        // A missing groupId is reported with RESULT_INVALID_TOKEN, and a missing taskId with
        // PARAM_ERROR_NAME and the field name "taskId". Both checks are added before
        // isValidThrowException runs.
        Validation.newValidation()
                .addError(req.getGroupId() == null, ResultCode.RESULT_INVALID_TOKEN)
                .addError(req.getTaskId() == null, ResultCode.PARAM_ERROR_NAME, "taskId")
                .isValidThrowException();

        user.setGroupId(req.getGroupId());
        return BaseResult.success(inspectionTaskService.webExpandList(req, user));
    }

    /**
     * 查询用户关联巡检任务数
     */
    @RequestMapping(value = "/getInspectionPlanRelatedUserCount")
    @ResponseBody
    public BaseResult<RelatedUserCountResp> getStorePlanRelatedUserCount(@RequestParam("groupId") Integer groupId, @RequestParam("userId") Integer userId) {
        // The caller is built from the groupId and userId query parameters instead of a session.
        Users user = new Users();
        user.setGroupId(groupId);
        user.setId(userId);
        InspectionPlanTaskAppListReq req = new InspectionPlanTaskAppListReq();
        // Counting goes through appCount, which takes a paged app-list request. Page 1 with size
        // 10 is set only to satisfy that request shape.
        req.setPageNo(1);
        req.setPageSize(10);
        // The effective time is the current moment formatted with DateUtils.FORMAT_LONG, so the
        // count reflects tasks effective at the time of the call.
        req.setEffectiveTime(DateUtils.format(new Date(), DateUtils.FORMAT_LONG));
        return BaseResult.success(new RelatedUserCountResp(inspectionTaskService.appCount(req, user)));
    }

    /**
     * 根据部门id获取计划。
     */
    @PassToken
    @PostMapping(value = "/getPlanByDepIds")
    @ResponseBody
    public BaseResult<Map<Integer, StorePlanNameAndId>> getPlanByDepIds(@RequestBody PlanByDepIdsReq planByDepIdsReq) {
        // Any exception from the service is printed and swallowed. The caller then receives
        // BaseResult.error() instead of a propagated failure.
        try {
            return BaseResult.success(inspectionTaskService.getPlanByDepIds(planByDepIdsReq.getDepIds(), planByDepIdsReq.getUserId(), planByDepIdsReq.getGroupId(),planByDepIdsReq.getMainType()));
        } catch (Exception e){
            e.printStackTrace();
        }
        return BaseResult.error();
    }

    /**
     * Shares the /getPlans path with the GET handler below, and Spring picks between them by HTTP
     * method. This POST variant takes all its filters from the body and uses no context user.
     */
    @PassToken
    @PostMapping(value = "/getPlans")
    public BaseResult<Map<Integer, PlanDataTopDetail>> getPlans(@RequestBody GetPlanParam param) throws IOException {
        return BaseResult.success(expandService.getPlans(param));
    }

    @GetMapping("/getPlans")
    public JsonNewResult<IPage<InspectionPlanOpen>> getPlans(@RequestParam("startTime") String startTime,
                                                             @RequestParam("endTime") String endTime,
                                                             @RequestParam("pageNum") Integer pageNum,
                                                             @RequestParam("pageSize") Integer pageSize) {
        // The group comes from the request context user, not from a parameter, so one caller's
        // pages are limited to that user's group. All four query parameters are required.
        Users user = HttpContext.getContextInfoUser();
        return JsonNewResult.success(expandService.getPlans(user.getGroupId(), startTime, endTime, pageNum, pageSize));
    }


}
