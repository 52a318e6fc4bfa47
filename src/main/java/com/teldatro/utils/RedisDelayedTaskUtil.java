/*
 * Holds a shared on/off switch for delayed-task consumption. It is volatile so a change is seen by
 * other threads.
 */
package com.teldatro.utils;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * 延时任务消费开关
 */
@Data
@Component
public class RedisDelayedTaskUtil {
    private volatile boolean consumeEnabled = true;
}
