/*
 * Keeps one inspection setting per user within an enterprise. Saving loads the user's existing row
 * or starts a new one, copies the request onto it and upserts it.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.toolkit.Db;
import com.teldatro.mapper.InspectionConfigMapper;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.InspectionConfigReq;
import com.teldatro.po.InspectionConfig;

import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InspectionConfigService {

    @Autowired
    private InspectionConfigMapper inspectionConfigMapper;

    public void saveInspectionConfig(Users user, InspectionConfigReq req) {
        InspectionConfig config = Optional.ofNullable(getInspectionConfig(user)).orElseGet(InspectionConfig::new);
        BeanUtils.copyProperties(req, config);
        // The owner fields are set after the copy, so the request cannot change which group and
        // user the row belongs to.
        config.setGroupId(user.getGroupId());
        config.setUserId(user.getId());
        // A loaded row keeps its id and is updated; a new one has no id and is inserted.
        Db.saveOrUpdate(config);
    }

    public InspectionConfig getInspectionConfig(Users user) {
        return inspectionConfigMapper.selectOne(new LambdaQueryWrapper<InspectionConfig>()
                .eq(InspectionConfig::getGroupId, user.getGroupId()).eq(InspectionConfig::getUserId, user.getId()));
    }
}
