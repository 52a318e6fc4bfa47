/*
 * Request carrying an id and a template id.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class TestEsReq {
    private Integer id;
    private Integer templateId;
}
