/*
 * Update form that inherits every create field with its checks and adds a required id; equality
 * includes the inherited fields.
 */
package com.teldatro.model.req;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateAuditConfigReq extends AddAuditConfigReq {
    @NotNull
    private Integer id;
}
