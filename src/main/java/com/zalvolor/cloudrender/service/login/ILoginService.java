/*
 * Defines the ticket contract shared by the login flows: a Redis key prefix, a seven-day lifetime,
 * and the ticket-issuing method.
 */
package com.zalvolor.cloudrender.service.login;

import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;

/**
 * 登录接口
 */
public interface ILoginService {

    // 7天
    public static final Long TIMEOUT_TICKET = Long.valueOf(7);

    /**
     * The session key is this prefix plus the ticket, and logout deletes the same key.
     */
    public static final String REDISKEY_PREFIX = "ticket:";

    //登入认证通过，将用户数据进行加密后，保存到Redis，返回一个ticket给客户端
    String encryptUserInfo(UserBaseInfo userBaseInfo, String ipAddress);

}
