/*
 * Request that switches the audit time limit on or off and sets the limit in hours.
 */
package com.teldatro.model.req;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 限时审核配置：开启后审核超过时限自动处理
 */
@Data
public class LimitAuditConfigReq {
    @NotNull
    private Boolean enable;
    @NotNull
    @Min(1)
    private Integer limitHours;
}
