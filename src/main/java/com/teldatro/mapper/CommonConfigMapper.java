/*
 * MyBatis-Plus mapper that gives CommonConfig rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.CommonConfig;

public interface CommonConfigMapper extends BaseMapper<CommonConfig> {
}
