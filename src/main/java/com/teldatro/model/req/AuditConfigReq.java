/*
 * Request body carrying only an audit configuration id.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class AuditConfigReq {
    private Integer id;
}
