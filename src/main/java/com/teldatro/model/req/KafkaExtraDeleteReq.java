/*
 * Deletion payload naming a store plan detail, a check task and a template.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class KafkaExtraDeleteReq {
    private Integer storePlanDetailId;
    private Integer checkTaskId;
    private Integer templateId;
}
