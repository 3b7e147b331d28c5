package com.zalvolor.cloudrender.config;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * OSS paths the render farm reads the scene from and writes the results to.
 */
@Data
@Configuration
@PropertySource("classpath:prop/taskoss.properties")
public class OssConfig {

    @Value("${inputPath}")
    private String inputPath;

    @Value("${outputPath}")
    private String outputPath;
}
