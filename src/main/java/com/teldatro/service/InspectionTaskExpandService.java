/*
 * Builds task detail and plan views from inspection tasks and their expand items, which are
 * sub-items of a task with status 0 for open and 1 for done. Several methods reuse the static
 * counting helpers of InspectionTaskService, and returning an expand calls its log writer. Detail
 * queries always filter on the caller's group and the plan, while store and status are optional.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.expection.ResultCode;
import com.teldatro.expection.SysErrorException;
import com.teldatro.mapper.InspectionPlanMapper;
import com.teldatro.mapper.InspectionTaskExpandMapper;
import com.teldatro.mapper.InspectionTaskMapper;
import com.teldatro.model.dto.PlanDataTopDetail;
import com.teldatro.model.enums.InspectionTaskStatusEnum;
import com.teldatro.model.enums.OperatorActionEnum;
import com.teldatro.model.enums.OperatorTypeEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.GetPlanParam;
import com.teldatro.model.req.WebDetailReq;
import com.teldatro.model.resp.GetFinishPerByOrganizeIdsResp;
import com.teldatro.model.resp.InspectionTaskCountResp;
import com.teldatro.model.resp.InspectionPlanOpen;
import com.teldatro.model.resp.WebDetailResp;
import com.teldatro.po.InspectionPlan;
import com.teldatro.po.InspectionTask;
import com.teldatro.po.InspectionTaskExpand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InspectionTaskExpandService {

    @Autowired
    private InspectionTaskExpandMapper expandMapper;

    @Autowired
    private InspectionTaskMapper inspectionTaskMapper;

    @Autowired
    private InspectionPlanMapper inspectionPlanMapper;

    @Autowired
    private InspectionTaskService inspectionTaskService;

    public Page<WebDetailResp> webDetails(WebDetailReq req, Users user) {
        // Page number defaults to 1 and page size to 10.
        Page<InspectionTask> page = inspectionTaskMapper.selectPage(new Page<>(Optional.ofNullable(req.getPage()).orElse(1),
                Optional.ofNullable(req.getPageSize()).orElse(10)), detailQuery(req, user));
        List<Integer> taskIds = page.getRecords().stream().map(InspectionTask::getId).collect(Collectors.toList());
        // The expands of the whole page come from one query grouped by task id; the query is
        // skipped for an empty page, since its IN list would be empty.
        Map<Integer, List<InspectionTaskExpand>> expands = taskIds.isEmpty() ? Map.of() : expandMapper.selectList(new LambdaQueryWrapper<InspectionTaskExpand>()
                .in(InspectionTaskExpand::getTaskId, taskIds)).stream().collect(Collectors.groupingBy(InspectionTaskExpand::getTaskId));
        return (Page<WebDetailResp>) page.convert(task -> {
            WebDetailResp resp = new WebDetailResp();
            BeanUtils.copyProperties(task, resp);
            resp.setTaskId(task.getId());
            List<InspectionTaskExpand> taskExpands = expands.getOrDefault(task.getId(), List.of());
            // E.g. a task with three expands, two of them at status 1, reports total 3 and finish
            // 2; a task without expands reports 0 and 0.
            resp.setExpandTotal(taskExpands.size());
            resp.setExpandFinish((int) taskExpands.stream().filter(expand -> expand.getStatus() == 1).count());
            return resp;
        });
    }

    public List<GetFinishPerByOrganizeIdsResp> webDetailsMerge(WebDetailReq req, Users user) {
        // Uses the same filters as webDetails, unpaged, and sums them up into one completion rate
        // per store.
        return InspectionTaskService.storeRates(inspectionTaskMapper.selectList(detailQuery(req, user)));
    }

    /**
     * 门店有其他模板未完成的扩展项时不可设置
     */
    public void expandDepCanDo(Integer depId, Users user, Integer mainType, Integer expanTemplateId, Integer expandId) {
        // Counts the group's open expands at this store that belong to a different template,
        // leaving out the expand being edited when its id is given; any such row blocks the
        // change.
        if (expandMapper.selectCount(new LambdaQueryWrapper<InspectionTaskExpand>().eq(InspectionTaskExpand::getGroupId, user.getGroupId())
                .eq(InspectionTaskExpand::getDepId, depId).eq(InspectionTaskExpand::getStatus, 0)
                .ne(InspectionTaskExpand::getTemplateId, expanTemplateId).ne(expandId != null, InspectionTaskExpand::getId, expandId)) > 0) {
            throw new SysErrorException(ResultCode.EXPAND_DEP_TEMPLATE_EXIST);
        }
    }

    /**
     * 门店已删除的任务连同扩展项删除
     */
    public Boolean deletedDepFix(Users user, Integer id) {
        // The group condition keeps another group's task from being deleted. When no task row was
        // removed, its expands are left alone and false is returned.
        if (inspectionTaskMapper.delete(new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getId, id).eq(InspectionTask::getGroupId, user.getGroupId())) == 0) {
            return false;
        }
        expandMapper.delete(new LambdaQueryWrapper<InspectionTaskExpand>().eq(InspectionTaskExpand::getTaskId, id));
        return true;
    }

    private LambdaQueryWrapper<InspectionTask> detailQuery(WebDetailReq req, Users user) {
        return new LambdaQueryWrapper<InspectionTask>().eq(InspectionTask::getGroupId, user.getGroupId()).eq(InspectionTask::getPlanId, req.getPlanId())
                .eq(req.getDepId() != null, InspectionTask::getDepId, req.getDepId()).eq(req.getStatus() != null, InspectionTask::getStatus, req.getStatus());
    }

    public Map<Integer, PlanDataTopDetail> getPlans(GetPlanParam param) {
        Map<Integer, PlanDataTopDetail> map = new HashMap<>();
        // Ids with no plan row are absent from the result map. The tasks of all found plans are
        // fetched in one query and split by plan.
        List<InspectionPlan> plans = inspectionPlanMapper.selectBatchIds(param.getPlanIds());
        Map<Integer, List<InspectionTask>> tasks = plans.isEmpty() ? Map.of() : inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>()
                .in(InspectionTask::getPlanId, plans.stream().map(InspectionPlan::getId).collect(Collectors.toList()))).stream().collect(Collectors.groupingBy(InspectionTask::getPlanId));
        for (InspectionPlan plan : plans) {
            InspectionTaskCountResp count = InspectionTaskService.countOf(tasks.getOrDefault(plan.getId(), List.of()));
            PlanDataTopDetail detail = new PlanDataTopDetail();
            BeanUtils.copyProperties(count, detail);
            detail.setPlanId(plan.getId());
            detail.setPlanName(plan.getName());
            // The finished count is derived from the totals, e.g. 10 tasks with 4 unfinished give
            // 6.
            detail.setFinish(count.getTotal() - count.getUnfinished());
            map.put(plan.getId(), detail);
        }
        return map;
    }

    /**
     * 企业内与时间范围有交集的计划
     */
    public IPage<InspectionPlanOpen> getPlans(Integer groupId, String startTime, String endTime, Integer pageNum, Integer pageSize) {
        // Overlap test with both ends included: a plan is kept when it starts no later than the
        // range end and ends no earlier than the range start, so a plan ending exactly at the
        // range start still counts. The times are compared as the given strings.
        return inspectionPlanMapper.selectPage(new Page<>(pageNum, pageSize), new LambdaQueryWrapper<InspectionPlan>().eq(InspectionPlan::getGroupId, groupId)
                .le(InspectionPlan::getStartTime, endTime).ge(InspectionPlan::getEndTime, startTime).orderByDesc(InspectionPlan::getId))
                .convert(plan -> {
                    InspectionPlanOpen open = new InspectionPlanOpen();
                    BeanUtils.copyProperties(plan, open);
                    return open;
                });
    }

    /**
     * 退回扩展项：重新打开，已完成的任务回到待执行
     */
    public void returnExpand(Integer id, Integer templateId, Integer userId, String userName) {
        // The update clears the link to the filled record. When no row matches the id, or the
        // template when one is given, nothing else happens.
        if (expandMapper.update(null, new LambdaUpdateWrapper<InspectionTaskExpand>().set(InspectionTaskExpand::getStatus, 0).set(InspectionTaskExpand::getRelatedId, null)
                .eq(InspectionTaskExpand::getId, id).eq(templateId != null, InspectionTaskExpand::getTemplateId, templateId)) == 0) {
            return;
        }
        InspectionTaskExpand expand = expandMapper.selectById(id);
        InspectionTask task = inspectionTaskMapper.selectById(expand.getTaskId());
        if (InspectionTaskService.finished(task)) {
            inspectionTaskMapper.update(null, new LambdaUpdateWrapper<InspectionTask>().set(InspectionTask::getStatus, InspectionTaskStatusEnum.TODO.getCode())
                    .set(InspectionTask::getFinishTime, null).eq(InspectionTask::getId, task.getId()));
            inspectionTaskService.insertLogOfRemark(OperatorTypeEnum.SYSTEM.getCode(), OperatorActionEnum.RETURN.getCode(),
                    new Users(userId, task.getGroupId(), userName), task.getId(), null, null, null);
        }
    }
}
