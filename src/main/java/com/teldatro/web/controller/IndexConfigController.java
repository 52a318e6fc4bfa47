/*
 * Reads and saves the home-page configuration for inspection only. Both endpoints take the current
 * user or throw RESULT_INVALID_TOKEN. They then reject any request whose sourceType or mainType is
 * not the inspection value with PARAM_ERROR, and only after that call IndexConfigService. Reading
 * also passes a locale taken from the current request.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.SysErrorException;
import com.teldatro.model.enums.IndexSourceType;
import com.teldatro.model.enums.MainTypeEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.IndexConfigListReq;
import com.teldatro.model.req.SaveIndexDtos;
import com.teldatro.model.resp.IndexConfigVo;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.IndexConfigService;

import java.util.Locale;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页配置
 */
@RestController
@RequestMapping("/indexConfig")
public class IndexConfigController {

    @Autowired
    private IndexConfigService indexConfigService;

    /**
     * 首页个性化配置
     *
     * @param req
     * @return
     */
    @PostMapping("/saveOrUpdate")
    public JsonNewResult<Object> saveOrUpdate(@RequestBody SaveIndexDtos req) {
        // The user is resolved before the parameter check, so a request with no user fails on the
        // token even when its parameters are also wrong.
        Users user = Optional.ofNullable(HttpContext.getContextInfoUser())
                .orElseThrow(() -> new SysErrorException(ResultCode.RESULT_INVALID_TOKEN));
        validInspectionParam(req.getMainType(), req.getSourceType());
        indexConfigService.saveOrUpdate(req, user);
        return JsonNewResult.jrSuccess();
    }

    /**
     * 读取个性化配置和数据
     *
     * @param req
     * @return
     */
    @PostMapping("/listNew")
    public JsonNewResult<IndexConfigVo> indexConfigNew(@RequestBody IndexConfigListReq req) {
        Users user = Optional.ofNullable(HttpContext.getContextInfoUser())
                .orElseThrow(() -> new SysErrorException(ResultCode.RESULT_INVALID_TOKEN));
        validInspectionParam(req.getMainType(), req.getSourceType());
        // Falls back to Locale.CHINA only when no request is available. With a request, getLocale
        // follows the Servlet rule and returns the server default locale when no Accept-Language
        // header is sent.
        Locale locale = Optional.ofNullable(HttpContext.getRequest()).map(HttpServletRequest::getLocale).orElse(Locale.CHINA);
        return JsonNewResult.jrSuccess(indexConfigService.indexConfigNew(req, user, locale));
    }

    /**
     * 参数校验
     *
     * @param mainType
     * @param sourceType
     */
    private void validInspectionParam(Integer mainType, Integer sourceType) {
        // A null mainType fails the equals test and a request is rejected unless both checks pass,
        // so every non-inspection combination gets PARAM_ERROR.
        if (!IndexSourceType.inspection(sourceType) || !MainTypeEnum.INSPECTION.getCode().equals(mainType)) {
            throw new SysErrorException(ResultCode.PARAM_ERROR);
        }
    }
}
