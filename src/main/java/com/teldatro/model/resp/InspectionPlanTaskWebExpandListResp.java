/*
 * Pairs a task entity with its expand rows, both returned as full persistence objects.
 */
package com.teldatro.model.resp;

import com.teldatro.po.InspectionTask;
import com.teldatro.po.InspectionTaskExpand;

import java.util.List;

import lombok.Data;

@Data
public class InspectionPlanTaskWebExpandListResp {
    private InspectionTask task;
    private List<InspectionTaskExpand> expands;
}
