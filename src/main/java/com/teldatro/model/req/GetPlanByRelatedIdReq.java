/*
 * Plan lookup keys: related id, expand id and task id, none of them validated.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class GetPlanByRelatedIdReq {
    private Integer relatedId;
    private Integer expandId;
    private Integer taskId;
}
