/*
 * Plan lookup by a list of dep ids, scoped by user, group and main type.
 */
package com.teldatro.model.req;

import java.util.List;

import lombok.Data;

@Data
public class PlanByDepIdsReq {
    private List<Integer> depIds;
    private Integer userId;
    private Integer groupId;
    private Integer mainType;
}
