/*
 * Row of index_config: the sort order and visibility of one index code for a user under a main
 * type and source type; SaveIndexDtos also carries these rows directly as request payload.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("index_config")
public class IndexConfig {
    private Integer id;
    private Integer groupId;
    private Integer userId;
    private Integer mainType;
    private Integer sourceType;
    private String indexCode;
    private Integer sort;
    private Integer isShow;
}
