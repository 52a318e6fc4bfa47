package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.teldatro.mapper.InspectionTaskMapper;
import com.teldatro.model.enums.InspectionTaskStatusEnum;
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
import com.teldatro.po.InspectionTask;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InspectionTaskService {

    @Autowired
    private InspectionTaskMapper inspectionTaskMapper;

    // ==================== 统计口径 ====================

    /**
     * 完成：待审核或已通过；逾期：未完成且已过结束时间；超时：完成时间晚于结束时间
     */
    public static boolean finished(InspectionTask task) {
        return task.getStatus() == InspectionTaskStatusEnum.AUDIT.getCode() || task.getStatus() == InspectionTaskStatusEnum.PASS.getCode();
    }

    public static InspectionTaskCountResp count(List<InspectionTask> tasks) {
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
        return total == 0 ? 0D : Math.round(finish * 10000.0 / total) / 100.0;
    }

    /**
     * 本企业在时间范围内（按开始时间）的任务
     */
    public List<InspectionTask> groupTasks(Integer groupId, Date startTime, Date endTime) {
        return inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getGroupId, groupId)
                .ge(startTime != null, InspectionTask::getStartTime, startTime).le(endTime != null, InspectionTask::getStartTime, endTime));
    }

    public InspectionTaskCountResp taskCount(InspectionTaskCountReq req, Users user) {
        return count(groupTasks(user.getGroupId(), req.getStartTime(), req.getEndTime()));
    }

    // ==================== 工作台 ====================

    public InspectionTaskCountResp personly(Users user) {
        throw new UnsupportedOperationException();
    }

    public List<GetFinishPerByOrganizeIdsResp> finishTop(Users user, InspectionTashFinishPerTop req) {
        throw new UnsupportedOperationException();
    }

    public List<InspectionTask> willOutTime(InspectionTaskWillOutTimeReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public List<InspectionTask> getTaskByGroupId(InspectionTaskCountReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public Double getFinishPerByGroupId(InspectionTaskCountReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public List<GetFinishPerByOrganizeIdsResp> getFinishPerByOrganizeIds(GetFinishPerByOrganizeIdsReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    // ==================== 开放接口 ====================

    public GetInspectionPlanByRelatedIdResp getPlanByRelatedId(GetPlanByRelatedIdReq req) {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, String> getPlanNameByRelatedIds(List<Integer> relatedIds) {
        throw new UnsupportedOperationException();
    }

    public List<GetPlanTemplateStatusByRelatedIdResp> getPlanTemplateStatusByRelatedIds(GetPlanStatusByRelatedIdsReq req) {
        throw new UnsupportedOperationException();
    }

    public InspectionPlanTaskWebExpandListResp webExpandList(InspectionPlanWebExpandReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public Integer appCount(InspectionPlanTaskAppListReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StorePlanNameAndId> getPlanByDepIds(List<Integer> depIds, Integer userId, Integer groupId, Integer mainType) {
        throw new UnsupportedOperationException();
    }

    // ==================== 导出 ====================

    public IPage<InspectionPlanDtoResp> secondWebList(InspectionPlanTaskSecondReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public JsonNewResult<List<InspectionPlanTaskWebListResp>> allList(InspectionPlanTaskWebListReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public List<InspectionPlanTaskAppLogListResp> appLogList(InspectionPlanTaskAppLogListReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    // ==================== 回调与修复 ====================

    public void callBack(InspectionPlanTaskCallBackReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public void fixCommonConfig() {
        throw new UnsupportedOperationException();
    }

    public void insertLogOfRemark(Integer operatorType, Integer action, Users user, Integer taskId, Date createTime, String remark, String timeDiff) {
        throw new UnsupportedOperationException();
    }

    public void insertLogOfRemark(Integer operatorType, Integer action, Users user, Integer taskId, Date createTime, String remark, String timeDiff, String targetName) {
        throw new UnsupportedOperationException();
    }
}
