/*
 * MyBatis-Plus mapper that gives IndexConfig rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.IndexConfig;

public interface IndexConfigMapper extends BaseMapper<IndexConfig> {
}
