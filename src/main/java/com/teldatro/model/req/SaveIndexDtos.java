/*
 * Batch of IndexConfig rows sent together for one main type and source type.
 */
package com.teldatro.model.req;

import com.teldatro.po.IndexConfig;

import java.util.List;

import lombok.Data;

@Data
public class SaveIndexDtos {
    private Integer mainType;
    private Integer sourceType;
    private List<IndexConfig> indexList;
}
