/*
 * Maintains audit settings per enterprise, each naming the operators whose work needs review and
 * the auditor. Operator ids are stored as one comma-joined string and matched by splitting it
 * again. When several settings cover the same operator, the one with the highest id wins.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.mapper.InspectionAuditConfigMapper;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.AddAuditConfigReq;
import com.teldatro.model.req.GetAuditReq;
import com.teldatro.model.req.UpdateAuditConfigReq;
import com.teldatro.po.InspectionAuditConfig;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InspectionAuditConfigService {

    @Autowired
    private InspectionAuditConfigMapper auditConfigMapper;

    public void add(Users user, AddAuditConfigReq req) {
        auditConfigMapper.insert(toPo(user, req));
    }

    public void update(Users user, UpdateAuditConfigReq req) {
        // Both the id and the caller's group must match, so a setting of another group is not
        // changed.
        auditConfigMapper.update(toPo(user, req), query(user.getGroupId()).eq(InspectionAuditConfig::getId, req.getId()));
    }

    public Boolean delete(Integer id) {
        // True when a row was removed.
        return auditConfigMapper.deleteById(id) > 0;
    }

    public List<InspectionAuditConfig> get(Users user) {
        return auditConfigMapper.selectList(query(user.getGroupId()).orderByDesc(InspectionAuditConfig::getId));
    }

    public InspectionAuditConfig getDetail(Users user, Integer id) {
        return auditConfigMapper.selectOne(query(user.getGroupId()).eq(InspectionAuditConfig::getId, id));
    }

    public Boolean checkAudit(Users user, Integer operatorId) {
        return findAudit(user.getGroupId(), operatorId) != null;
    }

    public InspectionAuditConfig getAudit(Users user, GetAuditReq req) {
        return findAudit(user.getGroupId(), req.getOperatorId());
    }

    /**
     * 企业内覆盖该执行人的审核配置
     */
    public InspectionAuditConfig findAudit(Integer groupId, Integer operatorId) {
        // Matching is by whole tokens: e.g. "3,15" covers operators 3 and 15 but not 5 or 1. A
        // null operatorId is compared as the text "null".
        return auditConfigMapper.selectList(query(groupId).orderByDesc(InspectionAuditConfig::getId)).stream()
                .filter(config -> Arrays.asList(config.getOperatorIds().split(",")).contains(String.valueOf(operatorId)))
                .findFirst().orElse(null);
    }

    private LambdaQueryWrapper<InspectionAuditConfig> query(Integer groupId) {
        return new LambdaQueryWrapper<InspectionAuditConfig>().eq(InspectionAuditConfig::getGroupId, groupId);
    }

    private InspectionAuditConfig toPo(Users user, AddAuditConfigReq req) {
        InspectionAuditConfig config = new InspectionAuditConfig();
        // Operator ids are left out of the bean copy because the request holds a list and the
        // entity a string, which is built next.
        BeanUtils.copyProperties(req, config, "operatorIds");
        config.setGroupId(user.getGroupId());
        // E.g. [3, 15] becomes "3,15".
        config.setOperatorIds(req.getOperatorIds().stream().map(String::valueOf).collect(Collectors.joining(",")));
        return config;
    }
}
