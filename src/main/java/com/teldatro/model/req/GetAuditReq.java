/*
 * Lookup request holding a single operator id.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class GetAuditReq {
    private Integer operatorId;
}
