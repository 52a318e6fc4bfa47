/*
 * Row of date_remark: a dated text note per group with its creator, creation and update times, and
 * an isDeleted flag column.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("date_remark")
public class DateRemark {
    private Integer id;
    private Integer groupId;
    private Date remarkDate;
    private String content;
    private Integer creatorId;
    private Date createTime;
    private Date updateTime;
    private Integer isDeleted;
}
