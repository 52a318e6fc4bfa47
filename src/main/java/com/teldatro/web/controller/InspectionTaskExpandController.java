/*
 * Exposes the expand-item endpoints under /expand. deletedDepFix works from a task detail id,
 * webDetails and webDetailsMerge return the detail statistics pages, and expandDepCanDo runs a
 * permission check for expand templates. Each handler reads the current user and hands it
 * unchecked to InspectionTaskExpandService. webDetails is the same query
 * ExportController.exportWebDetails runs, there with page 1 and size 99999.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.InspectionPlanTaskDetailReq;
import com.teldatro.model.req.WebDetailReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.model.resp.JsonResult;
import com.teldatro.service.InspectionTaskExpandService;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/expand")
public class InspectionTaskExpandController {

    @Autowired
    private InspectionTaskExpandService expandService;

    @PostMapping("/deletedDepFix")
    public JsonResult deletedDepFix(@RequestBody InspectionPlanTaskDetailReq req){
        Users user = HttpContext.getContextInfoUser();
        // Only the id is taken from the request body; the other fields of
        // InspectionPlanTaskDetailReq are not read.
        return JsonResult.jrSuccess(expandService.deletedDepFix(user,req.getId()));
    }

    /**
     * web-巡店计划-页-打开局部统计-明细
     * @param req
     * @return
     * @throws IOException
     */
    @PostMapping("/webDetails")
    public JsonNewResult webDetails(@RequestBody WebDetailReq req) throws IOException {
        Users user = HttpContext.getContextInfoUser();
        // Returns whichever page the paging in req asks for, while the export of the same details
        // sets paging itself.
        return JsonNewResult.success(expandService.webDetails(req,user));
    }

    /**
     * web-巡店计划-页-打开局部统计-明细（合并统计）
     * @param req
     * @return
     * @throws IOException
     */
    @PostMapping("/webDetailsMerge")
    public JsonNewResult webDetailsMerge(@RequestBody WebDetailReq req) throws IOException {
        Users user = HttpContext.getContextInfoUser();
        // Takes the same request type as webDetails, but the service builds merged statistics from
        // it.
        return JsonNewResult.success(expandService.webDetailsMerge(req,user));
    }


    /**
     * 校验当前部门是否有权限设置扩展项模板
     * @param depId
     */
    @RequestMapping("/expandDepCanDo")
    @ResponseBody
    public JsonNewResult expandDepCanDo(@RequestParam(value = "depId") Integer depId,
                                 @RequestParam(value = "mainType", required = false)Integer mainType,
                                 @RequestParam(value = "expanTemplateId", required = false) Integer expanTemplateId,
                                 @RequestParam(value = "expandId", required = false) Integer expandId){
        Users user = HttpContext.getContextInfoUser();
        // Any return value is discarded, so the endpoint answers success whenever the service call
        // returns without throwing.
        expandService.expandDepCanDo(depId, user, mainType, expanTemplateId, expandId);
        return JsonNewResult.success();
    }


}
