/*
 * Backfills a system "create" log entry for inspection tasks created within a time range that have
 * no row in inspection_task_log. Tasks are selected through the mapper, and each entry is written
 * through InspectionTaskService. Each entry uses the task's own create time and a Users that
 * carries only the task's group id.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.mapper.InspectionTaskMapper;
import com.teldatro.model.enums.OperatorActionEnum;
import com.teldatro.model.enums.OperatorTypeEnum;
import com.teldatro.model.login.Users;
import com.teldatro.po.InspectionTask;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperatorLogService {

    @Autowired
    private InspectionTaskMapper inspectionTaskMapper;

    @Autowired
    private InspectionTaskService inspectionTaskService;

    /**
     * 时间范围内创建且没有日志的任务补上创建日志
     */
    public void fixOperatorLog(String startTime, String endTime) {
        // The subquery drops NULL task_id rows because a single NULL in a NOT IN list makes the
        // condition match no task. Any task with a log row is skipped, so a repeated call with the
        // same range adds nothing; RepairTest checks this. BETWEEN includes both bounds.
        inspectionTaskMapper.selectList(new LambdaQueryWrapper<InspectionTask>().between(InspectionTask::getCreateTime, startTime, endTime)
                .notInSql(InspectionTask::getId, "SELECT task_id FROM inspection_task_log WHERE task_id IS NOT NULL")).forEach(task -> inspectionTaskService.insertLogOfRemark(OperatorTypeEnum.SYSTEM.getCode(),
                        OperatorActionEnum.CREATE.getCode(), new Users(null, task.getGroupId(), null), task.getId(), task.getCreateTime(), null, null));
    }
}
