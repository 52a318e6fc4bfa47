/*
 * Provides /test maintenance endpoints that call service and mapper operations directly with
 * requests built by hand. Most of them pass through a single service call: returning an extension,
 * running a task callback, rebuilding common config, or regenerating operator logs for a time
 * range. The audit-timeout endpoint holds its own logic. It loads one task by id and version and
 * requires AUDIT status and permission to run on expired tasks. It then either transfers the audit
 * to a new auditor or passes it automatically, updating the task row, operator log, trigger flag
 * and to-do messages. calculateTimeDifference produces the remaining-time text stored in those log
 * entries.
 */
package com.teldatro.web.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.teldatro.constants.LogConstant;
import com.teldatro.constants.MessageConstant;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.SysErrorException;
import com.teldatro.mapper.InspectionAuditConfigFirstVersionModelMapper;
import com.teldatro.mapper.InspectionTaskMapper;
import com.teldatro.model.dto.TaskAndAuditDto;
import com.teldatro.model.enums.ExpireStatusEnum;
import com.teldatro.model.enums.InspectionPlanMainTypeEnum;
import com.teldatro.model.enums.InspectionTaskStatusEnum;
import com.teldatro.model.enums.IsExecutorEnum;
import com.teldatro.model.enums.IsTodoMessageEnum;
import com.teldatro.model.enums.JumpTypeEnum;
import com.teldatro.model.enums.MainTypeEnum;
import com.teldatro.model.enums.MessageObjectEnum;
import com.teldatro.model.enums.OperatorActionEnum;
import com.teldatro.model.enums.OperatorTypeEnum;
import com.teldatro.model.enums.YesEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.InspectionPlanTaskCallBackReq;
import com.teldatro.model.req.KafkaExtraDeleteReq;
import com.teldatro.model.req.TestEsReq;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.po.DeleteMessagesByObject;
import com.teldatro.po.DeleteMessagesByObjectBuilder;
import com.teldatro.po.InspectionAuditConfigFirstVersionModel;
import com.teldatro.po.InspectionTask;
import com.teldatro.proxy.MessageProxy;
import com.teldatro.service.EnterpriseConfigService;
import com.teldatro.service.InspectionTaskExpandService;
import com.teldatro.service.InspectionTaskService;
import com.teldatro.service.OperatorLogService;
import com.teldatro.service.UsersRemoteService;
import com.teldatro.utils.DateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/test")
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private InspectionTaskExpandService expandService;

    @Autowired
    private InspectionTaskService inspectionTaskService;

    @Autowired
    private OperatorLogService operatorLogService;

    @Autowired
    private InspectionTaskMapper inspectionTaskMapper;

    @Autowired
    private InspectionAuditConfigFirstVersionModelMapper firstVersionMapper;

    @Autowired
    private EnterpriseConfigService enterpriseConfigService;

    @Autowired
    private UsersRemoteService usersRemoteService;

    @Autowired
    MessageProxy messageProxy;

    @RequestMapping("/delete")
    @ResponseBody
    public JsonNewResult<String> testEs(@RequestBody TestEsReq testEsReq) {
        // A freshly constructed Users object supplies the operator id, so returnExpand receives
        // whatever id a new Users holds rather than a real caller's id.
        Users user = new Users();
        expandService.returnExpand(testEsReq.getId(), testEsReq.getTemplateId(), user.getId(), null);
        return JsonNewResult.success();
    }

    @RequestMapping("/fix")
    @ResponseBody
    public JsonNewResult<String> fix(@RequestBody KafkaExtraDeleteReq deleteReq) {
        // Maps the Kafka delete payload onto a callback request: storePlanDetailId becomes
        // expandId, checkTaskId becomes taskId, and templateId is copied. callBack is then invoked
        // with null as its second argument.
        InspectionPlanTaskCallBackReq callBackReq = new InspectionPlanTaskCallBackReq();
        callBackReq.setExpandId(deleteReq.getStorePlanDetailId());
        callBackReq.setTaskId(deleteReq.getCheckTaskId());
        callBackReq.setTemplateId(deleteReq.getTemplateId());
        inspectionTaskService.callBack(callBackReq, null);
        return JsonNewResult.success();
    }

    @RequestMapping("/fixCommonConfig")
    @ResponseBody
    public JsonNewResult<String> fixCommonConfig() {

        inspectionTaskService.fixCommonConfig();
        return JsonNewResult.success();
    }

    /**
     * 修复巡店任务日志
     */
    @RequestMapping("/fixOperatorLog")
    @ResponseBody
    public JsonNewResult<String> fixOperatorLog(@RequestParam(value = "startTime", required = false) String startTime, @RequestParam(value = "endTime", required = false) String endTime) {

        // Both bounds are required. If either one is missing, the handler returns PARAM_ERROR and
        // the service is not called.
        if (startTime != null && endTime != null) {


            operatorLogService.fixOperatorLog(startTime, endTime);

            return JsonNewResult.success();
        }
        return JsonNewResult.error(ResultCode.PARAM_ERROR);
    }

    /**
     * 巡检审核超时流转修复
     */
    @RequestMapping("/fixLimitAudit")
    @ResponseBody
    public JsonNewResult<String> fixLimitAudit(@RequestBody TaskAndAuditDto taskAndAuditDto) {
        // Any exception in the body is logged with the taskId and rethrown, so a failure never
        // ends in the success response at the bottom.
        try {
            // 检查输入数据是否有效
            if (taskAndAuditDto == null || taskAndAuditDto.getUser() == null) {
                log.error("Invalid input: TaskAndAuditDto, User, or OrgTask is null. Skipping execution. Task ID: {}", taskAndAuditDto.getTaskId());
                return JsonNewResult.error(ResultCode.PARAM_ERROR);
            }

            // 记录调用信息
            log.info("DelayedTaskListener invoked at {}, data: {}", DateUtils.format(new Date(), DateUtils.FORMAT_LONG), JSON.toJSONString(taskAndAuditDto));

            // 检查任务状态
            InspectionTask orgTask = inspectionTaskMapper.selectOne(new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getId, taskAndAuditDto.getTaskId()).eq(InspectionTask::getVersion, taskAndAuditDto.getVersion()).eq(InspectionTask::getIsDeleted, YesEnum.NOT_DELETED.getCode()));
            // The lookup matches id, version and the not-deleted flag together. A dto carrying an
            // outdated version therefore finds nothing and throws INSPECTION_PLAN_TASK_NULL.
            if (orgTask == null) {
                throw new SysErrorException(ResultCode.INSPECTION_PLAN_TASK_NULL);
            }
            // Only a task still in AUDIT status is processed. Any other status returns
            // PARAM_ERROR, so a task that has already left audit is not changed again.
            if (orgTask.getStatus() != InspectionTaskStatusEnum.AUDIT.getCode()) {
                log.warn("Task status is not AUDIT, skipping. Task ID: {}, Status: {}", orgTask.getId(), orgTask.getStatus());
                return JsonNewResult.error(ResultCode.PARAM_ERROR);
            }

            // 检查任务是否过期且是否允许执行
            Boolean canExpire = enterpriseConfigService.checkExpireExecute(taskAndAuditDto.getUser().getGroupId(), Arrays.asList(MainTypeEnum.INSPECTION.getCode()));

            // Skips only when the task is marked expired and the group's configuration does not
            // allow expired execution. For example, an expired task in a group whose config
            // returns true still proceeds, and an unexpired task proceeds whatever canExpire is.
            if (ExpireStatusEnum.DEFAULT_TRUE.getCode() == orgTask.getExpireStatus() && !canExpire) {
                log.info("Task ID: {} is expired and canExpire is false, skipping.", orgTask.getId());
                return JsonNewResult.error(ResultCode.PARAM_ERROR);
            }

            // 检查是否有转单后的审核人
            if (Objects.nonNull(taskAndAuditDto) && Objects.nonNull(taskAndAuditDto.getNewAuditId())) {

                // A non-null newAuditId selects the transfer branch. Without one, the audit is
                // passed automatically.
                log.info("Forwarding audit to new auditor. Task ID: {}, New Auditor ID: {}", taskAndAuditDto.getTaskId(), taskAndAuditDto.getNewAuditId());
                // The new auditor's display name is fetched remotely. If the user is not found, an
                // empty name is written to the task row.
                Users user = usersRemoteService.getById(taskAndAuditDto.getNewAuditId());
                String auditName = Optional.ofNullable(user).map(Users::getShowName).orElse("");
                inspectionTaskMapper.updateAuditIdById(taskAndAuditDto.getNewAuditId(), auditName, taskAndAuditDto.getTaskId());
                // Logs a TRANSFER by the dto's user. The remark is the remaining time from
                // triggerTime to lastNow, for example "1天2小时31分钟", or "已超时" when none is left.
                inspectionTaskService.insertLogOfRemark(OperatorTypeEnum.AUDITOR.getCode(), OperatorActionEnum.TRANSFER.getCode(), taskAndAuditDto.getUser(), taskAndAuditDto.getTaskId(), null, LogConstant.AUTO_DISTRIBUTE, calculateTimeDifference(taskAndAuditDto.getTriggerTime(), taskAndAuditDto.getLastNow()), taskAndAuditDto.getNewAuditName());
                // 触发已超时，展示状态
                InspectionAuditConfigFirstVersionModel inspectionAuditConfigFirstVersionModel = new InspectionAuditConfigFirstVersionModel();
                // Sets firstTriggerFlag to true on every first-version audit-config row whose
                // taskId matches this task.
                inspectionAuditConfigFirstVersionModel.setFirstTriggerFlag(true);
                LambdaUpdateWrapper<InspectionAuditConfigFirstVersionModel> updateWrapper = new LambdaUpdateWrapper<>();
                updateWrapper.eq(InspectionAuditConfigFirstVersionModel::getTaskId, taskAndAuditDto.getTaskId());
                firstVersionMapper.update(inspectionAuditConfigFirstVersionModel, updateWrapper);

                log.info("Removing previous auditor's pending task. Task ID: {}, Old Auditor ID: {}", taskAndAuditDto.getTaskId(), taskAndAuditDto.getOldAuditId());
                // Clears the old auditor's to-do for this task with isComplete set to
                // YesEnum.DELETED's code. The auto-pass branch builds the same message filter but
                // uses NOT_DELETED's code.
                DeleteMessagesByObject audit = new DeleteMessagesByObjectBuilder().isTodoMessage(IsTodoMessageEnum.IS_TODO_MESSAGE.getCode()).subId(orgTask.getId()).targetUserId(taskAndAuditDto.getOldAuditId()).objectType(MessageObjectEnum.DEFAULT.getDesc()).isComplete(YesEnum.DELETED.getCode()).build();
                messageProxy.deleteMessagesByObject(audit);

                log.info("Sending notification to the new auditor. Task ID: {}, New Auditor ID: {}", taskAndAuditDto.getTaskId(), taskAndAuditDto.getNewAuditId());
                // Notifies the new auditor, sent by the dto's user. The text is built from that
                // user's show name and the task name, and the message opens the audit view as a
                // to-do that carries the task end time.
                messageProxy.sendWebSocketAndJpush(taskAndAuditDto.getNewAuditId(), taskAndAuditDto.getUser().getId(), "巡检计划", String.format(MessageConstant.ADD_MESSAGE, taskAndAuditDto.getUser().getShowName(), taskAndAuditDto.getTaskName()), taskAndAuditDto.getUser().getGroupId(), MessageConstant.INSPECTION_JPUSH_TYPE, taskAndAuditDto.getTaskId(), InspectionPlanMainTypeEnum.INSPECTION, taskAndAuditDto.getTokenType(), JumpTypeEnum.AUDIT.getCode(), IsExecutorEnum.EXECUTOR.getCode(), IsTodoMessageEnum.IS_TODO_MESSAGE.getCode(), taskAndAuditDto.getEndTime());

            } else {
                // 自动审核通过
                log.info("Automatically approving audit. Task ID: {}", taskAndAuditDto.getTaskId());

                // The AUTO_PASS log credits the old auditor as operator. It is written before the
                // status change and uses the same remaining-time remark as the transfer branch.
                inspectionTaskService.insertLogOfRemark(OperatorTypeEnum.AUDITOR.getCode(), OperatorActionEnum.AUDIT_PASS.getCode(), taskAndAuditDto.getOldAuditor(), taskAndAuditDto.getTaskId(), null, LogConstant.AUTO_PASS, calculateTimeDifference(taskAndAuditDto.getTriggerTime(), taskAndAuditDto.getLastNow()));
                // Sets the task to PASS, stamped with the current time.
                inspectionTaskMapper.updateStatusById(InspectionTaskStatusEnum.PASS.getCode(), taskAndAuditDto.getTaskId(), new Date());

                log.info("Completing previous auditor's pending task. Task ID: {}, Old Auditor ID: {}", taskAndAuditDto.getTaskId(), taskAndAuditDto.getOldAuditId());
                DeleteMessagesByObject audit = new DeleteMessagesByObjectBuilder().isTodoMessage(IsTodoMessageEnum.IS_TODO_MESSAGE.getCode()).subId(orgTask.getId()).targetUserId(taskAndAuditDto.getOldAuditId()).objectType(MessageObjectEnum.DEFAULT.getDesc()).isComplete(YesEnum.NOT_DELETED.getCode()).build();
                messageProxy.deleteMessagesByObject(audit);
            }

        } catch (Exception e) {
            log.error("DelayedTaskListener error，{},taskId:{}", e.getMessage(), taskAndAuditDto.getTaskId(), e);
            throw e;
        }

        return JsonNewResult.success();

    }

    /**
     * Returns calculatedDate minus now as day, hour and minute text, or "已超时" when the difference
     * is zero or negative.
     */
    private String calculateTimeDifference(Date calculatedDate, Date now) {
        // 计算时间差
        long differenceInMillis = (calculatedDate.getTime() - now.getTime());

        // 如果计算的时间早于当前时间，返回 "已超时"
        if (differenceInMillis <= 0) {
            return "已超时";
        }

        // 将时间差转换为分钟
        long totalMinutes = Math.round(differenceInMillis / (60.0 * 1000));

        // 计算天、小时和分钟
        long days = totalMinutes / (24 * 60);
        // Continuing the example, 1591 minutes gives 1 day, then 151 remaining minutes give 2
        // hours, and 1591 % 60 gives 31 minutes.
        long hours = (totalMinutes % (24 * 60)) / 60;
        long minutes = totalMinutes % 60;

        // 使用 StringBuilder 构建时间差字符串
        StringBuilder timeDiff = new StringBuilder();
        // Parts that are zero are left out, so exactly 1440 minutes yields just "1天".
        if (days > 0) {
            timeDiff.append(days).append("天");
        }
        if (hours > 0) {
            timeDiff.append(hours).append("小时");
        }
        // Minutes appear when non-zero, or when nothing else was appended. For example, 20 seconds
        // rounds to 0 minutes and returns "0分钟" rather than an empty string.
        if (minutes > 0 || timeDiff.length() == 0) {
            timeDiff.append(minutes).append("分钟");
        }

        return timeDiff.toString();
    }


}
