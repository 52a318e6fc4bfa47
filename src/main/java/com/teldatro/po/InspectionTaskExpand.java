/*
 * Row of inspection_task_expand: links a task, plan and dep to a template and a related id, with
 * its own status; InspectionPlanTaskWebExpandListResp returns a list of these per task.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("inspection_task_expand")
public class InspectionTaskExpand {
    private Integer id;
    private Integer groupId;
    private Integer planId;
    private Integer taskId;
    private Integer depId;
    private Integer templateId;
    private Integer relatedId;
    private Integer status;
    private Date createTime;
    private Integer isDeleted;
}
