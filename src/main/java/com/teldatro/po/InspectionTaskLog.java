/*
 * Row of inspection_task_log: one action on a task, with numeric operatorType and action codes,
 * the operator's id and name, a remark, time-used text and a target name.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("inspection_task_log")
public class InspectionTaskLog {
    private Integer id;
    private Integer groupId;
    private Integer taskId;
    private Integer operatorType;
    private Integer action;
    private Integer operatorId;
    private String operatorName;
    private String remark;
    private String timeDiff;
    private String targetName;
    private Date createTime;
}
