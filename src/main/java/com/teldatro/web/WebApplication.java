/*
 * Starts the Spring Boot service. It scans components under com.teldatro, registers MyBatis
 * mappers and Feign clients from the listed packages, and turns on service discovery, caching and
 * scheduled tasks.
 */
package com.teldatro.web;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Excluding SecurityAutoConfiguration stops Spring Boot from applying its default servlet web
 * security to this application.
 */
@SpringBootApplication(scanBasePackages = "com.teldatro", exclude = {SecurityAutoConfiguration.class})
@MapperScan("com.teldatro.mapper")
@EnableFeignClients(basePackages = {
        "com.teldatro.api",
        "com.teldatro.organize",
        "com.teldatro.privilege",
        "com.teldatro.device",
		"com.teldatro.messagehub.sdk",
		"com.teldatro.si.client.api"
})
@EnableDiscoveryClient
@EnableCaching
@EnableScheduling
public class WebApplication {
	public static void main(String[] args) {
		SpringApplication.run(WebApplication.class, args);
	}
}
