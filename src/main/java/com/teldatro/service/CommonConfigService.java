/*
 * Stores key/value settings per enterprise, where the enterprise is the group id of the user or
 * caller. Reads go through one query ordered by descending id, so when several rows share a key
 * the newest one is returned. Writes update that newest row or insert a new one. The audit limit
 * setting is kept as the JSON text of its request under a fixed key.
 */
package com.teldatro.service;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.toolkit.Db;
import com.teldatro.mapper.CommonConfigMapper;
import com.teldatro.model.dto.CommonConfigDto;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.LimitAuditConfigReq;
import com.teldatro.po.CommonConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonConfigService {

    public static final String LIMIT_AUDIT_CONFIG = "limitAuditConfig";

    @Autowired
    private CommonConfigMapper commonConfigMapper;

    public void addCommonConfigReq(Users user, List<CommonConfigDto> req) {
        req.forEach(dto -> save(user.getGroupId(), dto.getConfigKey(), dto.getConfigValue()));
    }

    public void addLimitAuditConfig(Users user, LimitAuditConfigReq req) {
        save(user.getGroupId(), LIMIT_AUDIT_CONFIG, JSON.toJSONString(req));
    }

    public Map<String, String> getAllCommonConfig(Integer groupId) {
        Map<String, String> map = new HashMap<>();
        // putIfAbsent over the newest-first list keeps the highest-id value for each key and
        // ignores older duplicates.
        list(groupId, null).forEach(config -> map.putIfAbsent(config.getConfigKey(), config.getConfigValue()));
        return map;
    }

    public String getEnterpriseConfig(Integer groupId, String configKey) {
        return list(groupId, configKey).stream().findFirst().map(CommonConfig::getConfigValue).orElse(null);
    }

    /**
     * 企业的配置，新的在前
     */
    private List<CommonConfig> list(Integer groupId, String configKey) {
        // A null configKey drops the key condition, which returns every setting of the group.
        return commonConfigMapper.selectList(new LambdaQueryWrapper<CommonConfig>().eq(CommonConfig::getGroupId, groupId)
                .eq(configKey != null, CommonConfig::getConfigKey, configKey).orderByDesc(CommonConfig::getId));
    }

    private void save(Integer groupId, String configKey, String configValue) {
        // Reuses the newest row for this key, so its id makes saveOrUpdate update it; when no row
        // exists, a fresh entity without an id is inserted.
        CommonConfig config = list(groupId, configKey).stream().findFirst().orElseGet(CommonConfig::new);
        config.setGroupId(groupId);
        config.setConfigKey(configKey);
        config.setConfigValue(configValue);
        Db.saveOrUpdate(config);
    }
}
