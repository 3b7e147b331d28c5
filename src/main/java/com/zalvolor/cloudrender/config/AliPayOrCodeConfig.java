/*
 * Builds the openApi AlipayClient from the gateway URL, app ID and keys held in AlipayConfig. It
 * also holds the product code, notify URL and body text read from security.properties. Lombok's
 * Data generates the getters used to read them.
 */
package com.zalvolor.cloudrender.config;

import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Data
@Configuration
@PropertySource(value = { "classpath:prop/security.properties" })
public class AliPayOrCodeConfig {

    @Autowired
    AlipayConfig alipayConfig;

    //商品码
    @Value("${aliPay.orCode.pay.product_code}")
    private String productCode;

    //回调http路径
    @Value("${aliPay.orCode.pay.notify_url}")
    private  String notifyUrl;

    @Value("${aliPay.orCode.pay.body}")
    private String body;


    @Bean(name = "openApi")
    AlipayClient getAlipayOpenApiClient(){
        // Requests are sent as JSON in UTF-8 with RSA2 signatures. The app private key signs
        // requests and the Alipay public key verifies responses.
        return new DefaultAlipayClient(
                alipayConfig.getOpenApiUrl(),
                alipayConfig.getAppId(),
                alipayConfig.getPrivatKey(),
                "json",
                "UTF-8",
                alipayConfig.getPublicKey(),
                "RSA2"
        );
    }
}
