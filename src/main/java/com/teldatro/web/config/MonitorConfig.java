/*
 * Adds one common tag to every meter recorded through the Micrometer registry.
 */
package com.teldatro.web.config;

import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.boot.actuate.autoconfigure.metrics.MeterRegistryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 监控配置
 */
@Configuration
public class MonitorConfig {
    /**
     * 设置统计的公共标签
     */
    @Bean
    MeterRegistryCustomizer<MeterRegistry> configurer() {
        // Every metric gains the tag application=inspection-plan, so series from this service can
        // be filtered apart from others.
        return (registry) -> registry.config().commonTags("application", "inspection-plan");
    }
}
