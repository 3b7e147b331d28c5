/*
 * Issues 64-bit Snowflake ids through Hutool, parsing the worker and data centre ids from
 * configuration once, at construction. A non-numeric value throws NumberFormatException, and the
 * bean is not created.
 */
package com.zalvolor.cloudrender.service.primiarykey.snowflake;

import cn.hutool.core.lang.Snowflake;

import org.springframework.stereotype.Component;

/**
 * Snowflake ids for this worker and data centre.
 */
@Component
public class SnowflakeIdWorker {

    private final Snowflake snowflake;

    public SnowflakeIdWorker(ConfigureInfo configureInfo) {
        this.snowflake = new Snowflake(Long.parseLong(configureInfo.workerId), Long.parseLong(configureInfo.datacenterId));
    }

    public long nextId() {
        return snowflake.nextId();
    }
}
