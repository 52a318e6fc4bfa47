/*
 * Plain carrier that groups a task's id, version and name with the acting user, the previous and
 * new auditor, a token type and three timestamps.
 */
package com.teldatro.model.dto;

import com.teldatro.model.login.Users;

import java.util.Date;

import lombok.Data;

@Data
public class TaskAndAuditDto {
    private Integer taskId;
    private Integer version;
    private String taskName;
    private Users user;
    private Users oldAuditor;
    private Integer oldAuditId;
    private Integer newAuditId;
    private String newAuditName;
    private Integer tokenType;
    private Date triggerTime;
    private Date lastNow;
    private Date endTime;
}
