/*
 * Completion figures for one organization: total, finished count and finish ratio.
 */
package com.teldatro.model.resp;

import lombok.Data;

@Data
public class GetFinishPerByOrganizeIdsResp {
    private Integer organizeId;
    private String organizeName;
    private Integer total;
    private Integer finish;
    private Double finishPer;
}
