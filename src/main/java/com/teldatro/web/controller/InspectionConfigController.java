/*
 * Saves and reads the inspection settings of the current user through InspectionConfigService.
 * Both calls require a user, and saving also requires all four option fields to be present.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.Validation;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.InspectionConfigReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.InspectionConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/config")
public class InspectionConfigController {

    @Autowired
    private InspectionConfigService inspectionConfigService;

    @PostMapping("/saveInspectionConfig")
    public JsonNewResult saveInspectionConfig(@RequestBody InspectionConfigReq req){
        Users user = HttpContext.getContextInfoUser();
        // All errors are collected first and isValidThrowException throws for them; every getter
        // is called eagerly, so a null req throws on its first getter before any result is built.
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN)
                .addError(req.getDepChose() == null, ResultCode.PARAM_ERROR_NAME, "门店多选")
                .addError(req.getAddCopy() == null, ResultCode.PARAM_ERROR_NAME, "添加抄送人")
                .addError(req.getQuestionDes() == null, ResultCode.PARAM_ERROR_NAME, "问题描述")
                .addError(req.getQuestionTag() == null, ResultCode.PARAM_ERROR_NAME, "问题标签").isValidThrowException();
        inspectionConfigService.saveInspectionConfig(user,req);
        return JsonNewResult.success();
    }

    @PostMapping("/getInspectionConfig")
    public JsonNewResult getInspectionConfig(){
        // Takes no body: the service looks up the configuration from the user alone.
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        return JsonNewResult.success(inspectionConfigService.getInspectionConfig(user));
    }
}
