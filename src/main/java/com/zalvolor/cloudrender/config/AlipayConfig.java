/*
 * Reads the Alipay app ID, app private key, Alipay public key and gateway URL from
 * security.properties. AliPayOrCodeConfig passes them to DefaultAlipayClient through the getters
 * Lombok generates.
 */
package com.zalvolor.cloudrender.config;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Data
@PropertySource(value = { "classpath:prop/security.properties" })
@Configuration
public class AlipayConfig {
    //应用ID
    @Value("${alipay.appId}")
    private String appId;
    //应用私钥
    @Value("${alipay.privatKey}")
    private String privatKey;
    //支付宝公钥
    @Value("${alipay.publicKey}")
    private String publicKey;
    //网关地址
    @Value("${alipay.openapiUrl}")
    private String openApiUrl;




}
