/*
 * Serves /dateRemark endpoints that create, change, delete and query notes attached to dates, with
 * storage left to DateRemarkService. Every handler runs its body through executeWithCustomError.
 * Inside, it first takes the caller from HttpContext and rejects a missing one with an
 * invalid-token error. It then checks its own parameters, throwing DateRemarkException param
 * errors before any service call. Dates arrive as epoch-millisecond timestamps and are turned into
 * java.util.Date here. The wrapper lets SysErrorExceptions that carry result-code info pass
 * unchanged and turns other exceptions into DateRemarkException system errors.
 */
package com.teldatro.web.controller;

import com.teldatro.context.HttpContext;
import com.teldatro.expection.DateRemarkException;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.SysErrorException;
import com.teldatro.model.login.Users;
import com.teldatro.model.page.Page;
import com.teldatro.model.req.DateRemarkAddReq;
import com.teldatro.model.req.DateRemarkQueryReq;
import com.teldatro.model.req.DateRemarkUpdateReq;
import com.teldatro.model.resp.DateRemarkResp;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.service.DateRemarkService;

import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日期备注控制器
 *
 */
@RestController
@RequestMapping("/dateRemark")
public class DateRemarkController {

    private static final Logger log = LoggerFactory.getLogger(DateRemarkController.class);

    @Autowired
    private DateRemarkService dateRemarkService;

    /**
     * 新增日期备注
     *
     * @param req 新增请求
     * @return 备注ID
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    public JsonNewResult<Integer> add(@RequestBody DateRemarkAddReq req) {
        // All checks sit inside the supplier, so their exceptions go through the same translation
        // as failures raised by the service.
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            validateReqNotNull(req, "请求体不能为空");
            // A null date fails here. The content must hold at least one non-whitespace character,
            // so a value of only spaces is refused just like null.
            if (req.getRemarkDate() == null) {
                throwParamError("备注日期不能为空");
            }
            if (req.getContent() == null || req.getContent().trim().isEmpty()) {
                throwParamError("备注内容不能为空");
            }
            return JsonNewResult.success(dateRemarkService.add(req, user));
        });
    }

    /**
     * 更新日期备注
     *
     * @param req 更新请求
     * @return 成功信息
     */
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    public JsonNewResult<Void> update(@RequestBody DateRemarkUpdateReq req) {
        // Only id and content are required. Other fields in the body are left for the service to
        // judge.
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            validateReqNotNull(req, "请求体不能为空");
            if (req.getId() == null) {
                throwParamError("备注ID不能为空");
            }
            if (req.getContent() == null || req.getContent().trim().isEmpty()) {
                throwParamError("备注内容不能为空");
            }
            dateRemarkService.update(req, user);
            return JsonNewResult.success();
        });
    }

    /**
     * 删除日期备注
     *
     * @param id 备注ID
     * @return 成功信息
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ResponseBody
    public JsonNewResult<Void> delete(@RequestParam("id") Integer id) {
        // The id arrives as a request parameter, not in a JSON body, even though the method is
        // POST.
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            if (id == null) {
                throwParamError("备注ID不能为空");
            }
            dateRemarkService.delete(id, user);
            return JsonNewResult.success();
        });
    }

    /**
     * 根据ID获取日期备注详情
     *
     * @param id 备注ID
     * @return 备注详情
     */
    @RequestMapping(value = "/getById", method = RequestMethod.GET)
    @ResponseBody
    public JsonNewResult<DateRemarkResp> getById(@RequestParam("id") Integer id) {
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            if (id == null) {
                throwParamError("备注ID不能为空");
            }
            // The user is checked but not passed to the service, so this lookup is by id alone and
            // not limited to the caller.
            return JsonNewResult.success(dateRemarkService.getById(id));
        });
    }

    /**
     * 根据日期查询备注
     *
     * @param remarkDate 备注日期（时间戳）
     * @return 备注信息
     */
    @RequestMapping(value = "/getByDate", method = RequestMethod.GET)
    @ResponseBody
    public JsonNewResult<DateRemarkResp> getByDate(@RequestParam("remarkDate") Long remarkDate) {
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            if (remarkDate == null) {
                throwParamError("备注日期不能为空");
            }
            // The timestamp is epoch milliseconds, as the Date constructor expects. For example, 0
            // maps to the start of the epoch.
            return JsonNewResult.success(dateRemarkService.getByDate(new Date(remarkDate), user));
        });
    }

    /**
     * 分页查询日期备注列表
     *
     * @param req 查询请求
     * @return 分页结果
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    @ResponseBody
    public JsonNewResult<Page<DateRemarkResp>> list(@RequestBody DateRemarkQueryReq req) {
        // Only the body's presence is checked. Paging and filter fields go to the service as they
        // are.
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            validateReqNotNull(req, "请求体不能为空");
            return JsonNewResult.success(dateRemarkService.queryList(req, user));
        });
    }

    /**
     * 查询指定时间范围内的日期备注列表
     *
     * @param startDate 开始日期（时间戳）
     * @param endDate   结束日期（时间戳）
     * @return 备注列表
     */
    @RequestMapping(value = "/queryByDateRange", method = RequestMethod.GET)
    @ResponseBody
    public JsonNewResult<List<DateRemarkResp>> queryByDateRange(
            @RequestParam("startDate") Long startDate,
            @RequestParam("endDate") Long endDate) {
        return executeWithCustomError(() -> {
            Users user = HttpContext.getContextInfoUser();
            validateUser(user);
            // Each bound is checked on its own, so the error names whichever one is missing. Their
            // order is not compared here.
            if (startDate == null) {
                throwParamError("开始日期不能为空");
            }
            if (endDate == null) {
                throwParamError("结束日期不能为空");
            }
            // Both timestamps become Date instances before the range query, and the caller is
            // passed along with them.
            return JsonNewResult.success(dateRemarkService.queryByDateRange(new Date(startDate), new Date(endDate), user));
        });
    }

    // ==================== 验证和错误处理辅助方法 ====================

    /**
     * 验证用户登录状态
     *
     * @param user 登录用户
     * @throws SysErrorException 当用户未登录时抛出
     */
    private void validateUser(Users user) {
        // Every handler calls this first, so a missing login is reported before any parameter
        // error.
        if (user == null) {
            throw new SysErrorException(ResultCode.RESULT_INVALID_TOKEN);
        }
    }

    /**
     * 校验请求对象不为空
     *
     * @param req 请求对象
     * @param message 错误消息
     */
    private void validateReqNotNull(Object req, String message) {
        // Used for bodies that Spring may bind as null. The message lets the caller tell which
        // input was missing.
        if (req == null) {
            throwParamError(message);
        }
    }

    /**
     * 抛出参数错误异常
     *
     * @param desc 错误描述
     */
    private void throwParamError(String desc) {
        // Never returns normally. The compiler cannot see that, so callers simply call it inside
        // an if, and nothing after a failing check runs.
        throw DateRemarkException.paramError(desc);
    }

    /**
     * 带有自定义错误处理的方法执行器
     *
     * @param supplier 需要执行的方法
     * @param <T> 返回类型
     * @return JsonNewResult<T>
     */
    private <T> JsonNewResult<T> executeWithCustomError(Supplier<JsonNewResult<T>> supplier) {
        // Exceptions from the supplier are sorted by type. Any checked exception could only come
        // through a sneaky throw, because Supplier declares none.
        try {
            return supplier.get();
        } catch (SysErrorException e) {
            // A SysErrorException with result-code info is rethrown unchanged, so its code reaches
            // the response. One without that info is replaced by a system error carrying only its
            // message.
            if (e.getResultCodeInfo() != null) {
                throw e;
            }
            throw DateRemarkException.systemError(e.getMessage());
        } catch (Exception e) {
            // Any other exception becomes a system error built only from its message. The original
            // exception is not handed on, so its type and stack trace are lost at this point.
            throw DateRemarkException.systemError(e.getMessage());
        }
    }
}
