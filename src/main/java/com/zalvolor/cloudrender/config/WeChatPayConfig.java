/*
 * Supplies the WXPay SDK with the public-account app ID, merchant ID and key from
 * security.properties, plus a certificate stream and HTTP timeouts, all through the WXPayConfig
 * getters.
 */
package com.zalvolor.cloudrender.config;

import com.github.wxpay.sdk.WXPayConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@PropertySource(value = { "classpath:prop/security.properties" })
@Configuration
public class WeChatPayConfig  implements WXPayConfig {

    @Value("${wechat.public.appId}")
    private String appId;

    @Value("${wechat.public.mchId}")
    private String mchId;

    @Value("${wechat.public.key}")
    private String key;


   @Override
    public String getAppID() {
        return  appId;
    }

    @Override
    public String getMchID() {
        return mchId;
    }

    @Override
    public String getKey() {
        return key;
    }

    // Every call returns the same stream instance, so once one caller has read it to the end,
    // later callers get an exhausted stream.
    @Override
    public InputStream getCertStream() {
        return certStream;
    }

    @Override
    public int getHttpConnectTimeoutMs() {
        return httpConnectTimeoutMs;
    }

    @Override
    public int getHttpReadTimeoutMs() {
        return httpReadTimeoutMs;
    }

    private InputStream certStream = new ByteArrayInputStream("".getBytes());

    // The timeouts are fixed in code, not read from properties: 8 seconds to connect and 10
    // seconds to read. The Integer values are unboxed when the int getters return them.
    private Integer httpConnectTimeoutMs=8000;
    private Integer httpReadTimeoutMs=10000;


}
