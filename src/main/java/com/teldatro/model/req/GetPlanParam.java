/*
 * Request wrapping a list of plan ids.
 */
package com.teldatro.model.req;

import java.util.List;

import lombok.Data;

@Data
public class GetPlanParam {
    private List<Integer> planIds;
}
