/*
 * Row of inspection_plan: a named plan in a group with a main type, start and end time, and a
 * delete flag.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("inspection_plan")
public class InspectionPlan {
    private Integer id;
    private Integer groupId;
    private String name;
    private Integer mainType;
    private Date startTime;
    private Date endTime;
    private Integer isDeleted;
}
