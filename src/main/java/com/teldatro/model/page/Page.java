/*
 * Generic page wrapper: page number, page size, a Long total and the rows.
 */
package com.teldatro.model.page;

import java.util.List;

import lombok.Data;

@Data
public class Page<T> {
    private Integer pageNo;
    private Integer pageSize;
    private Long total;
    private List<T> list;
}
