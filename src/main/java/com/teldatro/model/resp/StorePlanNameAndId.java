/*
 * Plan id and name pair.
 */
package com.teldatro.model.resp;

import lombok.Data;

@Data
public class StorePlanNameAndId {
    private Integer planId;
    private String planName;
}
