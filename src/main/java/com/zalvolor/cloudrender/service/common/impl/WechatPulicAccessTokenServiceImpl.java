/*
 * Returns a WeChat access token for one app. It serves the copy cached in Redis while that copy
 * has more than two seconds left, and otherwise fetches a token from the WeChat token endpoint and
 * caches it for the expires_in it reports. A per-app lock with a second cache check stops
 * concurrent callers in this JVM from all fetching at once.
 */
package com.zalvolor.cloudrender.service.common.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.entity.dto.AccessTokenDTO;
import com.zalvolor.cloudrender.service.common.IWechatAccessTokenService;
import com.zalvolor.series.common.StringUtil;

import java.util.concurrent.TimeUnit;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WechatPulicAccessTokenServiceImpl implements IWechatAccessTokenService {

    @Autowired
    RedisTemplate redisTemplate;

    @Override
    public String getAccessToken(String appId, String secret) throws Exception {
        String redisKey = "wechat_accessToken:"+appId;
        // Redis reports a missing key as -2 and a key with no expiry as -1, so both fall through
        // to a fetch.
        if (redisTemplate.getExpire(redisKey,TimeUnit.SECONDS)>2){
            return (String) redisTemplate.opsForValue().get(redisKey);
        }
        // Interning makes every caller with the same appId lock on one String instance.
        synchronized (redisKey.intern()){
            // This repeats the check inside the lock, so a thread that waited while another
            // fetched the token uses the fresh cache entry.
            if (redisTemplate.getExpire(redisKey,TimeUnit.SECONDS)>2){
                return (String) redisTemplate.opsForValue().get(redisKey);
            }
            try {
                //向微信请求access_token
                String res = Jsoup.connect("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + appId + "&secret=" + secret).ignoreContentType(true).method(Connection.Method.GET).execute().body();
                AccessTokenDTO accessTokenInfo = JSONObject.parseObject(res, AccessTokenDTO.class);
                // If access_token is null or empty, nothing is cached and control falls through to
                // the exception after the lock.
                if(!"".equals(StringUtil.null2String(accessTokenInfo.getAccess_token()))){
                    redisTemplate.opsForValue().set(redisKey,accessTokenInfo.getAccess_token(),accessTokenInfo.getExpires_in(), TimeUnit.SECONDS);
                    return accessTokenInfo.getAccess_token();
                }
            }catch (Exception e){
                // Any request or parse failure is rethrown as a plain Exception with a fixed
                // message.
                throw new Exception("accessToken 获取异常");
            }
        }
        throw new Exception("accessToken 获取异常");
    }
}
