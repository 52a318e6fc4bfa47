/*
 * Starts Excel exports as background jobs that are tracked through export task records. Each
 * export endpoint checks for a user, builds a timestamped file name and saves a task in state ING
 * with the serialized request and a taskType code (0 second web list, 1 web list, 2 web details, 3
 * logs). It then runs the query and file build on a CompletableFuture and returns the task looked
 * up by the new id without waiting. A failure inside the job saves the task as FAIL. retryExport
 * replays a saved task: it resets the task to ING and chooses the query from taskType, parsing the
 * stored params back into that request type.
 */
package com.teldatro.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.constants.CommonConstants;
import com.teldatro.context.HttpContext;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.SysErrorException;
import com.teldatro.expection.Validation;
import com.teldatro.model.enums.ExportTaskStatusEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.InspectionPlanTaskAppLogListReq;
import com.teldatro.model.req.InspectionPlanTaskSecondReq;
import com.teldatro.model.req.InspectionPlanTaskWebListReq;
import com.teldatro.model.req.WebDetailReq;
import com.teldatro.model.resp.InspectionPlanTaskWebListResp;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.organize.common.model.pojo.ExportTaskPojo;
import com.teldatro.organize.sdk.api.ExportTaskApi;
import com.teldatro.pojo.BaseResult;
import com.teldatro.service.ExportService;
import com.teldatro.service.InspectionTaskExpandService;
import com.teldatro.service.InspectionTaskService;
import com.teldatro.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExportController {
    private static final Logger log = LoggerFactory.getLogger(ExportController.class);

    @Autowired
    private ExportService exportService;

    /**
     * Creates export task records and changes their status; getData() of the save result is read
     * as the new task id.
     */
    @Autowired
    private ExportTaskApi exportTaskApi;

    @Autowired
    InspectionTaskService inspectionTaskService;

    @Autowired
    private InspectionTaskExpandService expandService;

    /**
     * Re-runs an existing export task from its stored name, id, taskType and params, so the
     * retried file has the same name and task id as the first run.
     */
    @PostMapping("/retryExport")
    public BaseResult retryExport(@RequestBody ExportTaskPojo pojo) throws Exception {
        // The user is read here, before runAsync, so the background job uses the value captured in
        // the lambda.
        Users user = HttpContext.getContextInfoUser();
        String fileName = pojo.getName();
        Integer exportTaskId = pojo.getId();
        log.info("下载重新重试接口参数:{}", JSON.toJSONString(pojo));
        // runAsync with no executor runs on ForkJoinPool.commonPool(); success is returned at
        // once, so the caller sees the outcome only through the task status.
        CompletableFuture.runAsync(() -> {
            try {
                // Sets the task back to ING before the work starts, so a task previously marked
                // FAIL shows as running while the retry is in progress.
                assemExportTask(exportTaskId);
                // The cases match the taskType each endpoint stores: 0 exportSecondWebList, 1
                // exportWebList, 2 exportWebDetails, 3 exportlogs. Any other value matches no
                // case, so nothing is built and the status stays ING. A null taskType throws while
                // unboxing inside the try, so the task is marked FAIL.
                switch (pojo.getTaskType()) {
                    case 0:
                        //巡店计划中的下载按钮
                        InspectionPlanTaskSecondReq req = JSONObject.parseObject(pojo.getParams(), InspectionPlanTaskSecondReq.class);
                        // The params stored at creation already hold page 1 and the large page
                        // size, so the retry fetches the same single page of rows.
                        exportService.exportSecondWebList(inspectionTaskService.secondWebList(req, user).getRecords(), user, fileName, exportTaskId);
                        break;
                    case 1:
                        //巡店任务中的下载按钮
                        InspectionPlanTaskWebListReq inspectionPlanTaskWebListReq = JSONObject.parseObject(pojo.getParams(), InspectionPlanTaskWebListReq.class);
                        // allList returns its rows under the "data" key of the result's data map;
                        // the cast is unchecked and relies on that key holding
                        // InspectionPlanTaskWebListResp items.
                        List<InspectionPlanTaskWebListResp> list = (List<InspectionPlanTaskWebListResp>) inspectionTaskService.allList(inspectionPlanTaskWebListReq, user).getData().get("data");
                        exportService.webList(list, user, fileName, exportTaskId);
                        break;
                    case 2:
                        exportService.exportWebDetails(expandService.webDetails(JSONObject.parseObject(pojo.getParams(), WebDetailReq.class), user).getRecords(), user, fileName, exportTaskId);
                        break;
                    case 3:
                        exportService.exportlogs(inspectionTaskService.appLogList(JSONObject.parseObject(pojo.getParams(), InspectionPlanTaskAppLogListReq.class), user), user, fileName, exportTaskId);
                        break;
                }
            } catch (Exception e) {
                // Marks the task FAIL before logging, so the status is updated even if serializing
                // the exception for the log fails.
                assemFailExportTask(exportTaskId);
                log.error("下载失败原因：" + JSON.toJSONString(e));
                throw new SysErrorException(ResultCode.DOWNLOAD_FILE_ERROR);
            }
        });
        return BaseResult.success();
    }


    /**
     * 巡店计划详情页面，Excel下载所有的
     *
     * @param req
     * @return
     * @throws Exception
     */
    @PostMapping("/task/export/web/second/list")
    public JsonNewResult exportSecondWebList(@RequestBody InspectionPlanTaskSecondReq req) throws Exception {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        String fileName = CommonConstants.TASK_SECOND_EXCEL_FILE_NAME + DateUtils.format(new Date(), DateUtils.FORMAT_LONG);
        // Page 1 with size 100000 puts up to 100000 rows into a single page for the file. It is set
        // before the params are serialized, so a retry asks for the same rows.
        req.setPageNumber(1);
        req.setPageSize(100000);
        // The task must be saved before the job starts: the job, the FAIL path and the response
        // all use its id. taskType 0 sends retries to case 0.
        Integer exportTaskId = assemExportTask(fileName, user, JSON.toJSONString(req), 0);
        log.info("user:{}", JSON.toJSONString(user));
        CompletableFuture.runAsync(() -> {
            try {
                // Runs on the common pool with the req captured after paging was set, so the job
                // uses the same parameters that were stored.
                exportService.exportSecondWebList(inspectionTaskService.secondWebList(req, user).getRecords(), user, fileName, exportTaskId);
            } catch (Exception e) {
                assemFailExportTask(exportTaskId);
                log.error("下载失败原因：" + JSON.toJSONString(e));
                throw new SysErrorException(ResultCode.DOWNLOAD_FILE_ERROR);
            }
        });
        // Returns the task looked up by id while the job may still be running; the client follows
        // progress through that task.
        return JsonNewResult.jrSuccess(exportService.getTaskById(exportTaskId));
    }

    /**
     * 巡店任务页面，Excel下载所有
     *
     * @param req
     * @return
     */
    @RequestMapping({"/task/web/export/list","/task/web/export/portion/list"})
    public JsonNewResult exportWebList(@RequestBody InspectionPlanTaskWebListReq req) throws Exception {
        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        // Paging is set before the params are serialized below, so the stored params and any retry
        // ask for page 1 with up to 100000 rows.
        req.setPageNo(1);
        req.setPageSize(100000);
        String fileName = CommonConstants.TASK_EXCEL_FILE_NAME + DateUtils.format(new Date(), DateUtils.FORMAT_LONG);
        // taskType 1 sends retries to case 1, which repeats the allList query.
        Integer exportTaskId = assemExportTask(fileName, user, JSON.toJSONString(req), 1);
        log.info("user:{}", JSON.toJSONString(user));
        CompletableFuture.runAsync(() -> {
            try {
                List<InspectionPlanTaskWebListResp> list = (List<InspectionPlanTaskWebListResp>) inspectionTaskService.allList(req, user).getData().get("data");
                exportService.webList(list, user, fileName, exportTaskId);
            } catch (Exception e) {
                assemFailExportTask(exportTaskId);
                log.error("下载失败原因：" + JSON.toJSONString(e));
                throw new SysErrorException("EXCEPTION");
            }
        });
        return JsonNewResult.jrSuccess(exportService.getTaskById(exportTaskId));
    }

    /**
     * Sends only the id and FAIL status; a pojo that carries an id marks an existing task, while
     * the overload below leaves the id unset when it creates one.
     */
    private void assemFailExportTask(Integer exportTaskId) {
        ExportTaskPojo exportTaskPojo = new ExportTaskPojo();
        exportTaskPojo.setId(exportTaskId);
        exportTaskPojo.setStatus(ExportTaskStatusEnum.FAIL.getCode());
        exportTaskApi.saveExportTask(exportTaskPojo);
    }

    /**
     * Builds a new task with creator id, enterprise id taken from the user's group id, moduleType
     * 6, file name, taskType, status ING and the serialized request as params; the Integer in the
     * save result becomes the task id.
     */
    private Integer assemExportTask(String fileName, Users user, String params, Integer taskType) {
        ExportTaskPojo exportTaskPojo = new ExportTaskPojo();
        exportTaskPojo.setCreatorId(user.getId());
        exportTaskPojo.setParams(params);
        exportTaskPojo.setEnterpriseId(user.getGroupId());
        exportTaskPojo.setModuleType(6);
        exportTaskPojo.setName(fileName);
        exportTaskPojo.setTaskType(taskType);
        exportTaskPojo.setStatus(ExportTaskStatusEnum.ING.getCode());
        return (Integer) exportTaskApi.saveExportTask(exportTaskPojo).getData();

    }

    /**
     * Used only by retryExport: resets the status of an existing task to ING and changes no other
     * field.
     */
    private void assemExportTask(Integer exportTaskId) {
        ExportTaskPojo exportTaskPojo = new ExportTaskPojo();
        exportTaskPojo.setId(exportTaskId);
        exportTaskPojo.setStatus(ExportTaskStatusEnum.ING.getCode());
        exportTaskApi.saveExportTask(exportTaskPojo);
    }

    /**
     * 巡店任务-页-打开局部统计-明细-导出
     * @param req
     * @return
     */
    @RequestMapping("/exportWebDetails")
    public JsonNewResult exportWebDetails(@RequestBody WebDetailReq req){

        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        String fileName = CommonConstants.TASK_DETAIL_EXCEL_FILE_NAME + DateUtils.format(new Date(), DateUtils.FORMAT_LONG);
        // Page 1 with size 99999 is set before serializing, so the export and any retry fetch the
        // whole detail list as one page.
        req.setPage(1);
        req.setPageSize(99999);
        Integer exportTaskId = assemExportTask(fileName, user, JSON.toJSONString(req), 2);
        log.info("user:{}", JSON.toJSONString(user));
        CompletableFuture.runAsync(() -> {
            try {
                exportService.exportWebDetails(expandService.webDetails(req, user).getRecords(), user, fileName, exportTaskId);
            } catch (Exception e) {
                assemFailExportTask(exportTaskId);
                log.error("下载失败原因：" + JSON.toJSONString(e));
                throw new SysErrorException("EXCEPTION");
            }
        });
        return JsonNewResult.jrSuccess(exportService.getTaskById(exportTaskId));
    }

    @RequestMapping("/exportlogs")
    public JsonNewResult exportlogs(@RequestBody InspectionPlanTaskAppLogListReq req){

        Users user = HttpContext.getContextInfoUser();
        Validation.newValidation().addError(null == user, ResultCode.RESULT_INVALID_TOKEN).isValidThrowException();
        // Unlike the other exports, no paging is set here, so the params are stored exactly as
        // received and appLogList decides how many rows come back.
        String fileName = CommonConstants.TASK_LOGS + DateUtils.format(new Date(), DateUtils.FORMAT_LONG);
        // taskType 3 sends retries to case 3.
        Integer exportTaskId = assemExportTask(fileName, user, JSON.toJSONString(req), 3);
        log.info("user:{}", JSON.toJSONString(user));
        CompletableFuture.runAsync(() -> {
            try {
                exportService.exportlogs(inspectionTaskService.appLogList(req, user), user, fileName, exportTaskId);
            } catch (Exception e) {
                assemFailExportTask(exportTaskId);
                log.error("下载失败原因：" + JSON.toJSONString(e));
                throw new SysErrorException("EXCEPTION");
            }
        });
        return JsonNewResult.jrSuccess(exportService.getTaskById(exportTaskId));
    }
}
