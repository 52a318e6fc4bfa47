/*
 * MyBatis-Plus mapper that gives InspectionPlan rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionPlan;

public interface InspectionPlanMapper extends BaseMapper<InspectionPlan> {
}
