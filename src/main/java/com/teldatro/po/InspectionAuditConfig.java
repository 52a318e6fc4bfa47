/*
 * Row of inspection_audit_config: a named rule linking operators to one auditor within a group;
 * operatorIds is stored as a single string, unlike the Integer list in the requests.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("inspection_audit_config")
public class InspectionAuditConfig {
    private Integer id;
    private Integer groupId;
    private String name;
    private String operatorIds;
    private Integer auditId;
    private String auditName;
    private Date createTime;
    private Integer isDeleted;
}
