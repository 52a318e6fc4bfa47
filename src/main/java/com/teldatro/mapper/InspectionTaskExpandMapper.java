/*
 * MyBatis-Plus mapper that gives InspectionTaskExpand rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionTaskExpand;

public interface InspectionTaskExpandMapper extends BaseMapper<InspectionTaskExpand> {
}
