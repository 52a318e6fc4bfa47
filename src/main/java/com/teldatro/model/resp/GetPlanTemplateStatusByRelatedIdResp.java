/*
 * Status of one template under a related id.
 */
package com.teldatro.model.resp;

import lombok.Data;

@Data
public class GetPlanTemplateStatusByRelatedIdResp {
    private Integer relatedId;
    private Integer templateId;
    private Integer status;
}
