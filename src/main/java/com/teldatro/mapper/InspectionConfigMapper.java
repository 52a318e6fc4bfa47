/*
 * MyBatis-Plus mapper that gives InspectionConfig rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionConfig;

public interface InspectionConfigMapper extends BaseMapper<InspectionConfig> {
}
