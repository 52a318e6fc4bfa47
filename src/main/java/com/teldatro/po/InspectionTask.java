/*
 * Row of inspection_task: one task under a plan for a dep, with executor and auditor ids paired
 * with stored names, timing, status, expiry and version fields.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("inspection_task")
public class InspectionTask {
    private Integer id;
    private Integer groupId;
    private Integer planId;
    private String name;
    private Integer depId;
    private String depName;
    private Integer executorId;
    private String executorName;
    /**
     * auditId and auditName are rewritten together by InspectionTaskMapper.updateAuditIdById.
     */
    private Integer auditId;
    private String auditName;
    /**
     * status is written together with finishTime by InspectionTaskMapper.updateStatusById.
     */
    private Integer status;
    private Integer expireStatus;
    private Integer version;
    private Date startTime;
    private Date endTime;
    private Date finishTime;
    private Date createTime;
    private Integer isDeleted;
}
