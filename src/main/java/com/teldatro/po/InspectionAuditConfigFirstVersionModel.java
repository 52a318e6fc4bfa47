/*
 * One row per task id holding a boolean first-trigger flag, in
 * inspection_audit_config_first_version.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("inspection_audit_config_first_version")
public class InspectionAuditConfigFirstVersionModel {
    private Integer id;
    private Integer taskId;
    private Boolean firstTriggerFlag;
}
