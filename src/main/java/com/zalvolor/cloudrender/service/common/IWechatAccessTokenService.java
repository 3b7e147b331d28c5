/*
 * Contract for fetching a WeChat access token for an app id and key.
 */
package com.zalvolor.cloudrender.service.common;

public interface IWechatAccessTokenService {

    public String getAccessToken(String appId, String key) throws Exception;
}
