/*
 * Takes this service instance out of rotation before shutdown. /deregister removes the instance
 * from Nacos discovery, stops every Kafka listener container and turns off Redis delayed-task
 * consumption. /stopRedis turns off only the delayed-task consumption. Both endpoints act only
 * when the token parameter matches the configured DEREGISTER_TOKEN value. A blank or wrong token
 * gets the same success reply, so the response never shows whether anything was stopped.
 */
package com.teldatro.web.controller;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.alibaba.cloud.nacos.NacosServiceManager;
import com.alibaba.nacos.api.exception.NacosException;
import com.teldatro.annotation.PassToken;
import com.teldatro.model.resp.JsonNewResult;
import com.teldatro.utils.RedisDelayedTaskUtil;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sys")
public class SysController {

    private static final Logger log = LoggerFactory.getLogger(SysController.class);

    @Resource
    private NacosServiceManager nacosServiceManager;

    @Autowired
    private NacosDiscoveryProperties nacosDiscoveryProperties;

    @Autowired
    private KafkaListenerEndpointRegistry kafkaListenerEndpointRegistry;

    @Autowired
    private RedisDelayedTaskUtil delayedTaskUtil;

    /**
     * Read from the DEREGISTER_TOKEN property and compared against the request token by both
     * endpoints.
     */
    @Value("${DEREGISTER_TOKEN:}")
    private String deregisterToken;

    @GetMapping("/deregister")
    @PassToken
    public JsonNewResult<?> stop(String token) throws NacosException {
        // A missing or blank token returns success without doing anything.
        if (StringUtils.isBlank(token)) {
            return JsonNewResult.success();
        }
        if (!Objects.equals(token, this.deregisterToken)) {
            return JsonNewResult.success();
        }
        String ip = nacosDiscoveryProperties.getIp();
        int port = nacosDiscoveryProperties.getPort();
        String serviceName = nacosDiscoveryProperties.getService();
        // Deregisters with the same service name, IP and port that the discovery properties hold
        // for this instance. If this call throws NacosException, the Kafka and delayed-task steps
        // below are never reached.
        nacosServiceManager.getNamingService(null).deregisterInstance(serviceName, ip, port);

        // Runs only after deregistration returns. It stops all listener containers held in the
        // registry, not just one topic's.
        kafkaListenerEndpointRegistry.stop();
        delayedTaskUtil.setConsumeEnabled(false);

        log.info("Service is shutting down. Task consumption paused.");
        return JsonNewResult.success();
    }

    @GetMapping("/stopRedis")
    @PassToken
    public JsonNewResult<?> stopRedis(String token) throws NacosException {
        // Combines both of /deregister's token checks in one condition, then pauses only the Redis
        // delayed-task consumer.
        if (StringUtils.isBlank(token) || !token.equals(deregisterToken)) {
            return JsonNewResult.success();
        }
        delayedTaskUtil.setConsumeEnabled(false);
        log.info("Service is shutting down. Task consumption paused.");
        return JsonNewResult.success();
    }
}
