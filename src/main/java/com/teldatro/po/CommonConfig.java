/*
 * Row of common_config: a key/value setting scoped by group id, with an isDeleted flag column.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("common_config")
public class CommonConfig {
    private Integer id;
    private Integer groupId;
    private String configKey;
    private String configValue;
    private Integer isDeleted;
}
