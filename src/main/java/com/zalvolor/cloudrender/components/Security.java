/*
 * Holds the QQ and WeChat sign-in credentials read from prop/security.properties, exposed through
 * Lombok getters, and reads login tickets from Redis. getAccountId fetches the ticket stored under
 * ILoginService.REDISKEY_PREFIX plus the token, decrypts it with the AES key and parses it.
 * encrypt yields Base64 ciphertext under the same key.
 */
package com.zalvolor.cloudrender.components;

import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.service.login.ILoginService;

import java.nio.charset.StandardCharsets;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Login tickets and the third-party sign-in credentials. A ticket's Redis value is the encrypted
 * JSON of the user's UserBaseInfo.
 */
@Component
@Getter
@PropertySource("classpath:prop/security.properties")
public class Security {

    @Value("${qq.appId}")
    private String qq_appId;

    @Value("${qq.secret}")
    private String qq_secret;

    @Value("${wechat.appId}")
    private String wechat_appId;

    @Value("${wechat.secret}")
    private String wechat_secret;

    /**
     * No getter is generated, so the cipher is not reachable through the Lombok accessors.
     */
    @Getter(lombok.AccessLevel.NONE)
    private final AES aes;

    @Getter(lombok.AccessLevel.NONE)
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * The key is the UTF-8 bytes of security.ticketKey, so it must be 16, 24 or 32 bytes long, for
     * example 16 ASCII characters.
     */
    public Security(@Value("${security.ticketKey}") String ticketKey) {
        this.aes = new AES(ticketKey.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The account of a logged-in token, or null when the token has no ticket.
     */
    public String getAccountId(String token) {
        String ticket = (String) redisTemplate.opsForValue().get(ILoginService.REDISKEY_PREFIX + token);
        if (ticket == null) {
            return null;
        }
        return JSONObject.parseObject(aes.decryptStr(ticket), UserBaseInfo.class).getAccountId();
    }

    public String encrypt(String content) {
        return aes.encryptBase64(content);
    }
}
