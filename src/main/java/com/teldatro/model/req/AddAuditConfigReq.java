/*
 * Request to create an audit rule naming its operators and one auditor.
 */
package com.teldatro.model.req;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class AddAuditConfigReq {
    @NotBlank
    private String name;
    @NotEmpty
    private List<Integer> operatorIds;
    @NotNull
    private Integer auditId;
    private String auditName;
}
