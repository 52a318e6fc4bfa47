/*
 * Detail filter on plan, dep id and status, paged with page and pageSize.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class WebDetailReq {
    private Integer planId;
    private Integer depId;
    private Integer status;
    private Integer page;
    private Integer pageSize;
}
