/*
 * Batch request carrying a list of related ids.
 */
package com.teldatro.model.req;

import java.util.List;

import lombok.Data;

@Data
public class GetPlanStatusByRelatedIdsReq {
    private List<Integer> relatedIds;
}
