/*
 * Wraps a single count, built through the all-args constructor.
 */
package com.teldatro.model.resp;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RelatedUserCountResp {
    private Integer count;
}
