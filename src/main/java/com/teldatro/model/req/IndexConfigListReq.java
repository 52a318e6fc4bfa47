/*
 * Filters the index configuration listing by main type and source type.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class IndexConfigListReq {
    private Integer mainType;
    private Integer sourceType;
}
