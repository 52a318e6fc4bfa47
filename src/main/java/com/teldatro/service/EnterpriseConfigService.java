/*
 * Decides whether expired tasks may still be executed by reading one enterprise setting per
 * business type, named expireExecute followed by the type (e.g. expireExecute2 for type 2). Any
 * setting equal to "1" allows it, and an empty type list gives false.
 */
package com.teldatro.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EnterpriseConfigService {

    @Autowired
    private CommonConfigService commonConfigService;

    /**
     * 过期任务是否仍可执行：任一业务类型配置为"1"
     */
    public Boolean checkExpireExecute(Integer groupId, List<Integer> mainTypes) {
        return mainTypes.stream().anyMatch(mainType -> "1".equals(commonConfigService.getEnterpriseConfig(groupId, "expireExecute" + mainType)));
    }
}
