/*
 * Four integer settings with the same names as the InspectionConfig columns.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionConfigReq {
    private Integer depChose;
    private Integer addCopy;
    private Integer questionDes;
    private Integer questionTag;
}
