/*
 * Loads prop/snowflake.properties and injects its workerId and datacenterId entries as strings
 * into package-private fields readable within this package.
 */
package com.zalvolor.cloudrender.service.primiarykey.snowflake;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@PropertySource(value="classpath:prop/snowflake.properties")
@Configuration
public class ConfigureInfo {

    @Value("${workerId}")
    String workerId;
    @Value("${datacenterId}")
    String datacenterId;
}
