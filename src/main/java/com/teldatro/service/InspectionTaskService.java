/*
 * Computes inspection task statistics and lists, and drives the completion flow of tasks and their
 * expand items. The static helpers finished, countOf, finishPer and storeRates hold the counting
 * rules; the statistic methods load tasks through group-scoped queries and hand them to these
 * helpers, and InspectionTaskExpandService calls them too. callBack closes an expand and, once
 * none is open, submits the task for audit or passes it. insertLogOfRemark writes the operation
 * log that callBack and the expand service both use. It also removes duplicate enterprise
 * settings.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.mapper.CommonConfigMapper;
import com.teldatro.mapper.InspectionPlanMapper;
import com.teldatro.mapper.InspectionTaskExpandMapper;
import com.teldatro.mapper.InspectionTaskLogMapper;
import com.teldatro.mapper.InspectionTaskMapper;
import com.teldatro.model.enums.InspectionTaskStatusEnum;
import com.teldatro.model.enums.OperatorActionEnum;
import com.teldatro.model.enums.OperatorTypeEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.GetFinishPerByOrganizeIdsReq;
import com.teldatro.model.req.GetPlanByRelatedIdReq;
import com.teldatro.model.req.GetPlanStatusByRelatedIdsReq;
import com.teldatro.model.req.InspectionPlanTaskAppListReq;
import com.teldatro.model.req.InspectionPlanTaskAppLogListReq;
import com.teldatro.model.req.InspectionPlanTaskCallBackReq;
import com.teldatro.model.req.InspectionPlanTaskSecondReq;
import com.teldatro.model.req.InspectionPlanTaskWebListReq;
import com.teldatro.model.req.InspectionPlanWebExpandReq;
import com.teldatro.model.req.InspectionTashFinishPerTop;
import com.teldatro.model.req.InspectionTaskCountReq;
import com.teldatro.model.req.InspectionTaskWillOutTimeReq;
import com.teldatro.model.resp.GetFinishPerByOrganizeIdsResp;
import com.teldatro.model.resp.GetInspectionPlanByRelatedIdResp;
import com.teldatro.model.resp.GetPlanTemplateStatusByRelatedIdResp;
import com.teldatro.model.resp.InspectionPlanDtoResp;
import com.teldatro.model.resp.InspectionPlanTaskAppLogListResp;
import com.teldatro.model.resp.InspectionPlanTaskWebExpandListResp;
import com.teldatro.model.resp.InspectionPlanTaskWebListResp;
import com.teldatro.model.resp.InspectionTaskCountResp;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.model.resp.StorePlanNameAndId;
import com.teldatro.po.CommonConfig;
import com.teldatro.po.InspectionAuditConfig;
import com.teldatro.po.InspectionPlan;
import com.teldatro.po.InspectionTask;
import com.teldatro.po.InspectionTaskExpand;
import com.teldatro.po.InspectionTaskLog;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InspectionTaskService {

    @Autowired
    private InspectionTaskMapper inspectionTaskMapper;

    @Autowired
    private InspectionTaskExpandMapper expandMapper;

    @Autowired
    private InspectionPlanMapper inspectionPlanMapper;

    @Autowired
    private InspectionTaskLogMapper logMapper;

    @Autowired
    private CommonConfigMapper commonConfigMapper;

    @Autowired
    private InspectionAuditConfigService auditConfigService;

    /**
     * 完成：待审核或已通过；逾期：未完成且已过结束时间；超时：完成时间晚于结束时间
     */
    public static boolean finished(InspectionTask task) {
        // A task counts as finished in AUDIT or PASS status; every other status is unfinished,
        // matching the notIn filter of unfinished().
        return task.getStatus() == InspectionTaskStatusEnum.AUDIT.getCode() || task.getStatus() == InspectionTaskStatusEnum.PASS.getCode();
    }

    public static InspectionTaskCountResp countOf(List<InspectionTask> tasks) {
        // One now is taken for all tasks, so overdue is judged against the same instant. Example:
        // four tasks, where two passed (one of them finished after its end time), one is open past
        // its end time and one is open with a later end, give total 4, unfinished 2, overdue 1,
        // timeout 1 and finish rate 50.0. Tasks without an end time are never overdue or timed
        // out.
        Date now = new Date();
        InspectionTaskCountResp resp = new InspectionTaskCountResp();
        resp.setTotal(tasks.size());
        resp.setUnfinished((int) tasks.stream().filter(t -> !finished(t)).count());
        resp.setOverdue((int) tasks.stream().filter(t -> !finished(t) && t.getEndTime() != null && t.getEndTime().before(now)).count());
        resp.setTimeout((int) tasks.stream().filter(t -> finished(t) && t.getEndTime() != null && t.getFinishTime() != null && t.getFinishTime().after(t.getEndTime())).count());
        resp.setFinishPer(finishPer(tasks.size() - resp.getUnfinished(), tasks.size()));
        return resp;
    }

    /**
     * 完成率（百分比，两位小数）
     */
    public static Double finishPer(int finish, int total) {
        // Rounds to two decimals by scaling by 10000. E.g. 1 of 3 gives 3333.33, which rounds to
        // 3333 and then becomes 33.33. No tasks give 0 instead of dividing by zero.
        return total == 0 ? 0D : Math.round(finish * 10000.0 / total) / 100.0;
    }

    /**
     * 本企业在时间范围内（按开始时间）的任务
     */
    public List<InspectionTask> groupTasks(Integer groupId, Date startTime, Date endTime) {
        // Both bounds test the task start time, and either may be null to leave that side open.
        return inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getGroupId, groupId)
                .ge(startTime != null, InspectionTask::getStartTime, startTime).le(endTime != null, InspectionTask::getStartTime, endTime));
    }

    public InspectionTaskCountResp taskCount(InspectionTaskCountReq req, Users user) {
        return countOf(groupTasks(user.getGroupId(), req.getStartTime(), req.getEndTime()));
    }

    public InspectionTaskCountResp personly(Users user) {
        // All of the user's tasks as executor in the group, with no time range.
        return countOf(inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>()
                .eq(InspectionTask::getGroupId, user.getGroupId()).eq(InspectionTask::getExecutorId, user.getId())));
    }

    public List<GetFinishPerByOrganizeIdsResp> finishTop(Users user, InspectionTashFinishPerTop req) {
        // Sorts stores by rate, highest first, keeping store order on ties, and keeps 10 by
        // default.
        return storeRates(groupTasks(user.getGroupId(), req.getStartTime(), req.getEndTime())).stream()
                .sorted(Comparator.comparing(GetFinishPerByOrganizeIdsResp::getFinishPer).reversed())
                .limit(Optional.ofNullable(req.getTop()).orElse(10)).collect(Collectors.toList());
    }

    public List<InspectionTask> willOutTime(InspectionTaskWillOutTimeReq req, Users user) {
        Date now = new Date();
        // Open tasks whose end time falls between now and the given number of hours ahead, soonest
        // first. E.g. 2 hours add 7,200,000 ms; the long literal keeps the product from
        // overflowing int.
        return inspectionTaskMapper.selectList(unfinished(user.getGroupId()).between(InspectionTask::getEndTime, now,
                new Date(now.getTime() + req.getHours() * 3600000L)).orderByAsc(InspectionTask::getEndTime));
    }

    public List<InspectionTask> getTaskByGroupId(InspectionTaskCountReq req, Users user) {
        return groupTasks(user.getGroupId(), req.getStartTime(), req.getEndTime());
    }

    public Double getFinishPerByGroupId(InspectionTaskCountReq req, Users user) {
        return taskCount(req, user).getFinishPer();
    }

    public List<GetFinishPerByOrganizeIdsResp> getFinishPerByOrganizeIds(GetFinishPerByOrganizeIdsReq req, Users user) {
        // Stores are filtered in memory after the group's tasks for the range are loaded.
        return storeRates(groupTasks(user.getGroupId(), req.getStartTime(), req.getEndTime()).stream()
                .filter(task -> req.getOrganizeIds().contains(task.getDepId())).collect(Collectors.toList()));
    }

    /**
     * 按门店统计完成率
     */
    public static List<GetFinishPerByOrganizeIdsResp> storeRates(List<InspectionTask> tasks) {
        // Grouping into a LinkedHashMap keeps stores in the order of their first task, and each
        // store's id and name come from that first task. Example: tasks A1, B1, A2, with only A1
        // passed, give store A 2 total, 1 finished, 50.0, and store B 1 total, 0 finished, 0.0.
        return tasks.stream().collect(Collectors.groupingBy(InspectionTask::getDepId, LinkedHashMap::new, Collectors.toList()))
                .values().stream().map(storeTasks -> {
                    GetFinishPerByOrganizeIdsResp resp = new GetFinishPerByOrganizeIdsResp();
                    resp.setOrganizeId(storeTasks.get(0).getDepId());
                    resp.setOrganizeName(storeTasks.get(0).getDepName());
                    resp.setTotal(storeTasks.size());
                    resp.setFinish((int) storeTasks.stream().filter(InspectionTaskService::finished).count());
                    resp.setFinishPer(finishPer(resp.getFinish(), resp.getTotal()));
                    return resp;
                }).collect(Collectors.toList());
    }

    private LambdaQueryWrapper<InspectionTask> unfinished(Integer groupId) {
        return new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getGroupId, groupId)
                .notIn(InspectionTask::getStatus, InspectionTaskStatusEnum.AUDIT.getCode(), InspectionTaskStatusEnum.PASS.getCode());
    }

    public GetInspectionPlanByRelatedIdResp getPlanByRelatedId(GetPlanByRelatedIdReq req) {
        Integer taskId = req.getTaskId();
        // A related id or expand id takes precedence over the task id: the task is then found
        // through the expand, and if no expand matches, the result is null even when a task id was
        // given. With both ids given, both must match the same expand, and LIMIT 1 caps the result
        // at one row.
        if (req.getRelatedId() != null || req.getExpandId() != null) {
            InspectionTaskExpand expand = expandMapper.selectOne(new LambdaQueryWrapper<InspectionTaskExpand>().eq(req.getRelatedId() != null, InspectionTaskExpand::getRelatedId, req.getRelatedId())
                    .eq(req.getExpandId() != null, InspectionTaskExpand::getId, req.getExpandId()).last("LIMIT 1"));
            taskId = expand == null ? null : expand.getTaskId();
        }
        InspectionTask task = taskId == null ? null : inspectionTaskMapper.selectById(taskId);
        if (task == null) {
            return null;
        }
        InspectionPlan plan = inspectionPlanMapper.selectById(task.getPlanId());
        GetInspectionPlanByRelatedIdResp resp = new GetInspectionPlanByRelatedIdResp();
        BeanUtils.copyProperties(task, resp);
        resp.setTaskId(task.getId());
        resp.setTaskName(task.getName());
        // Plan name and main type come from the task's plan; the other fields are copied from the
        // task by name.
        resp.setPlanName(plan.getName());
        resp.setMainType(plan.getMainType());
        return resp;
    }

    public Map<Integer, String> getPlanNameByRelatedIds(List<Integer> relatedIds) {
        Map<Integer, String> map = new HashMap<>();
        Map<Integer, String> planNames = new HashMap<>();
        // Plan names are cached per call, so each plan is loaded once; if two expands share a
        // related id, the later one in the list sets the name.
        expandsByRelatedIds(relatedIds).forEach(expand -> map.put(expand.getRelatedId(), planNames.computeIfAbsent(expand.getPlanId(), id -> inspectionPlanMapper.selectById(id).getName())));
        return map;
    }

    public List<GetPlanTemplateStatusByRelatedIdResp> getPlanTemplateStatusByRelatedIds(GetPlanStatusByRelatedIdsReq req) {
        return expandsByRelatedIds(req.getRelatedIds()).stream().map(expand -> {
            GetPlanTemplateStatusByRelatedIdResp resp = new GetPlanTemplateStatusByRelatedIdResp();
            BeanUtils.copyProperties(expand, resp);
            return resp;
        }).collect(Collectors.toList());
    }

    private List<InspectionTaskExpand> expandsByRelatedIds(List<Integer> relatedIds) {
        // Null or empty ids return an empty list without a query, since an IN clause needs values.
        return relatedIds == null || relatedIds.isEmpty() ? List.of()
                : expandMapper.selectList(new LambdaQueryWrapper<InspectionTaskExpand>().in(InspectionTaskExpand::getRelatedId, relatedIds));
    }

    public InspectionPlanTaskWebExpandListResp webExpandList(InspectionPlanWebExpandReq req, Users user) {
        InspectionPlanTaskWebExpandListResp resp = new InspectionPlanTaskWebExpandListResp();
        resp.setTask(inspectionTaskMapper.selectOne(new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getId, req.getTaskId()).eq(InspectionTask::getGroupId, user.getGroupId())));
        // Expands are loaded only when the task exists in the caller's group; otherwise the task
        // is null and the list is empty.
        resp.setExpands(resp.getTask() == null ? List.of() : expandMapper.selectList(new LambdaQueryWrapper<InspectionTaskExpand>().eq(InspectionTaskExpand::getTaskId, req.getTaskId())));
        return resp;
    }

    /**
     * 用户在生效时间内未完成的任务数
     */
    public Integer appCount(InspectionPlanTaskAppListReq req, Users user) {
        // Counts the user's open tasks whose start and end times enclose the given time, with both
        // bounds included.
        return inspectionTaskMapper.selectCount(unfinished(user.getGroupId()).eq(InspectionTask::getExecutorId, user.getId())
                .le(InspectionTask::getStartTime, req.getEffectiveTime()).ge(InspectionTask::getEndTime, req.getEffectiveTime())).intValue();
    }

    /**
     * 每个门店该类型最新的计划
     */
    public Map<Integer, StorePlanNameAndId> getPlanByDepIds(List<Integer> depIds, Integer userId, Integer groupId, Integer mainType) {
        Map<Integer, InspectionPlan> plans = inspectionPlanMapper.selectList(new LambdaQueryWrapper<InspectionPlan>().eq(InspectionPlan::getGroupId, groupId)
                .eq(InspectionPlan::getMainType, mainType)).stream().collect(Collectors.toMap(InspectionPlan::getId, plan -> plan));
        Map<Integer, StorePlanNameAndId> map = new HashMap<>();
        if (plans.isEmpty() || depIds.isEmpty()) {
            return map;
        }
        // Tasks come sorted by plan id ascending and each put replaces the store's entry, so a
        // store ends with its highest plan id; e.g. tasks of plans 4 and 9 at one store leave plan
        // 9. A null userId drops the executor filter, and no plans or no stores return an empty
        // map before the IN query.
        inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>().in(InspectionTask::getDepId, depIds).in(InspectionTask::getPlanId, plans.keySet())
                .eq(userId != null, InspectionTask::getExecutorId, userId).orderByAsc(InspectionTask::getPlanId)).forEach(task -> {
                    StorePlanNameAndId plan = new StorePlanNameAndId();
                    plan.setPlanId(task.getPlanId());
                    plan.setPlanName(plans.get(task.getPlanId()).getName());
                    map.put(task.getDepId(), plan);
                });
        return map;
    }

    public IPage<InspectionPlanDtoResp> secondWebList(InspectionPlanTaskSecondReq req, Users user) {
        // A page of one plan's tasks in the group, with an optional status filter, mapped with
        // toDto.
        return inspectionTaskMapper.selectPage(new Page<>(req.getPageNumber(), req.getPageSize()), new LambdaQueryWrapper<InspectionTask>()
                .eq(InspectionTask::getGroupId, user.getGroupId()).eq(InspectionTask::getPlanId, req.getPlanId())
                .eq(req.getStatus() != null, InspectionTask::getStatus, req.getStatus())).convert(task -> toDto(task, new InspectionPlanDtoResp()));
    }

    public JsonNewResult<List<InspectionPlanTaskWebListResp>> allList(InspectionPlanTaskWebListReq req, Users user) {
        Page<InspectionTask> page = inspectionTaskMapper.selectPage(new Page<>(req.getPageNo(), req.getPageSize()), new LambdaQueryWrapper<InspectionTask>()
                .eq(InspectionTask::getGroupId, user.getGroupId()).eq(req.getPlanId() != null, InspectionTask::getPlanId, req.getPlanId())
                .eq(req.getDepId() != null, InspectionTask::getDepId, req.getDepId()).eq(req.getStatus() != null, InspectionTask::getStatus, req.getStatus()));
        // Plan names are cached per call, so each plan is read once per page; a missing plan gives
        // a null name.
        Map<Integer, String> planNames = new HashMap<>();
        JsonNewResult<List<InspectionPlanTaskWebListResp>> result = JsonNewResult.success(page.getRecords().stream().map(task -> {
            InspectionPlanTaskWebListResp resp = toDto(task, new InspectionPlanTaskWebListResp());
            resp.setPlanName(planNames.computeIfAbsent(task.getPlanId(), id -> Optional.ofNullable(inspectionPlanMapper.selectById(id)).map(InspectionPlan::getName).orElse(null)));
            return resp;
        }).collect(Collectors.toList()));
        // The total of all matching rows is added next to the page's rows.
        result.getData().put("total", page.getTotal());
        return result;
    }

    private static <T extends InspectionPlanDtoResp> T toDto(InspectionTask task, T dto) {
        // Copies fields by name, then puts the task's id and name into the dto's taskId and
        // taskName.
        BeanUtils.copyProperties(task, dto);
        dto.setTaskId(task.getId());
        dto.setTaskName(task.getName());
        return dto;
    }

    public List<InspectionPlanTaskAppLogListResp> appLogList(InspectionPlanTaskAppLogListReq req, Users user) {
        // The task's logs within the caller's group, oldest first by id.
        return logMapper.selectList(new LambdaQueryWrapper<InspectionTaskLog>().eq(InspectionTaskLog::getTaskId, req.getTaskId())
                .eq(InspectionTaskLog::getGroupId, user.getGroupId()).orderByAsc(InspectionTaskLog::getId)).stream().map(log -> {
                    InspectionPlanTaskAppLogListResp resp = new InspectionPlanTaskAppLogListResp();
                    BeanUtils.copyProperties(log, resp);
                    return resp;
                }).collect(Collectors.toList());
    }

    /**
     * 扩展项填写完成回调（taskId为填写它的记录）；全部完成时任务提交审核，无审核配置则直接通过
     */
    public void callBack(InspectionPlanTaskCallBackReq req, Users user) {
        InspectionTaskExpand expand = expandMapper.selectById(req.getExpandId());
        // The expand is marked done and linked to the record that filled it; when the request has
        // no template id, the stored one is kept.
        expand.setStatus(1);
        expand.setRelatedId(req.getTaskId());
        expand.setTemplateId(Optional.ofNullable(req.getTemplateId()).orElse(expand.getTemplateId()));
        expandMapper.updateById(expand);
        InspectionTask task = inspectionTaskMapper.selectById(expand.getTaskId());
        // Stops when the task is already finished, so repeated callbacks do not resubmit it, and
        // also while any expand of the task is still open.
        if (finished(task) || expandMapper.selectCount(new LambdaQueryWrapper<InspectionTaskExpand>()
                .eq(InspectionTaskExpand::getTaskId, task.getId()).eq(InspectionTaskExpand::getStatus, 0)) > 0) {
            return;
        }
        // The audit setting is chosen by the task's executor, not the caller. With none, the task
        // passes at once; otherwise it waits for the configured auditor.
        InspectionAuditConfig audit = auditConfigService.findAudit(task.getGroupId(), task.getExecutorId());
        task.setStatus(audit == null ? InspectionTaskStatusEnum.PASS.getCode() : InspectionTaskStatusEnum.AUDIT.getCode());
        if (audit != null) {
            task.setAuditId(audit.getAuditId());
            task.setAuditName(audit.getAuditName());
        }
        task.setFinishTime(new Date());
        inspectionTaskMapper.updateById(task);
        // The submission log names the executor, taken from the task, as the operator.
        insertLogOfRemark(OperatorTypeEnum.EXECUTOR.getCode(), OperatorActionEnum.SUBMIT.getCode(),
                new Users(task.getExecutorId(), task.getGroupId(), task.getExecutorName()), task.getId(), null, null, null);
    }

    /**
     * 同一企业同一配置项只保留最新一条
     */
    public void fixCommonConfig() {
        Set<String> seen = new HashSet<>();
        // Rows come newest first, so the first one seen of each group and key pair is kept and
        // every later one is deleted. The newline between group id and key keeps pairs such as
        // group 1 with key "2a" and group 12 with key "a" apart.
        commonConfigMapper.selectList(new LambdaQueryWrapper<CommonConfig>().orderByDesc(CommonConfig::getId)).stream()
                .filter(config -> !seen.add(config.getGroupId() + "\n" + config.getConfigKey()))
                .forEach(config -> commonConfigMapper.deleteById(config.getId()));
    }

    public void insertLogOfRemark(Integer operatorType, Integer action, Users user, Integer taskId, Date createTime, String remark, String timeDiff) {
        // Same log, without a target name.
        insertLogOfRemark(operatorType, action, user, taskId, createTime, remark, timeDiff, null);
    }

    public void insertLogOfRemark(Integer operatorType, Integer action, Users user, Integer taskId, Date createTime, String remark, String timeDiff, String targetName) {
        InspectionTaskLog log = new InspectionTaskLog();
        log.setGroupId(user.getGroupId());
        log.setTaskId(taskId);
        log.setOperatorType(operatorType);
        log.setAction(action);
        log.setOperatorId(user.getId());
        log.setOperatorName(user.getShowName());
        log.setRemark(remark);
        log.setTimeDiff(timeDiff);
        log.setTargetName(targetName);
        // A null createTime stamps the current time.
        log.setCreateTime(Optional.ofNullable(createTime).orElseGet(Date::new));
        logMapper.insert(log);
    }
}
