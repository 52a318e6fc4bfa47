/*
 * Organization ids and a time window for a completion-ratio lookup.
 */
package com.teldatro.model.req;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class GetFinishPerByOrganizeIdsReq {
    private List<Integer> organizeIds;
    private Date startTime;
    private Date endTime;
}
