/*
 * Starts the Spring Boot application and registers the MyBatis mapper interfaces found in the
 * repository package.
 */
package com.zalvolor.cloudrender;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.zalvolor.cloudrender.repository")
public class CloudRenderApplication {

    public static void main(String[] args) {
        SpringApplication.run(CloudRenderApplication.class, args);
    }
}
