/*
 * Issues login tickets for the key, QQ and WeChat login services, which extend this class and call
 * encryptUserInfo once a user is identified. The method stores the encrypted user JSON in Redis
 * under a fresh ticket for seven days, sends a LOGIN behavior record, and returns the ticket the
 * client later presents.
 */
package com.zalvolor.cloudrender.service.login.impl;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.bean.ProducerBean;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.BehaviorDo;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.service.login.ILoginService;
import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 登录接口实现
 */
@Service
public class LoginServiceImpl implements ILoginService {

    @Autowired
    IAccountDao accountDao;

    @Autowired
    Security security;

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    PrimaryKeyLongService primaryKeyLongService;

    @Autowired
    ProducerBean producerBean;


    @Override
    public String encryptUserInfo(UserBaseInfo userBaseInfo, String ipAddress) {
        // A new random UUID gives each login its own ticket, so repeated logins by one user create
        // separate sessions rather than replacing one.
        String ticket = UUID.randomUUID().toString();
        String redisKey = REDISKEY_PREFIX + ticket;
        //登入认证通过，将用户数据进行加密后，保存到Redis
        redisTemplate.opsForValue().set(redisKey,
                security.encrypt(JSONObject.toJSONString(userBaseInfo)), TIMEOUT_TICKET, TimeUnit.DAYS);

        //记录登录行为日志
        try {
            // Failures here are swallowed after the session is already stored, so the login still
            // succeeds if the record is lost.
            BehaviorDo behaviorDo = new BehaviorDo(null, primaryKeyLongService.getPrimarKey(), userBaseInfo.getAccountId(), BehaviorConstant.BehvType.LOGIN,
                    BehaviorConstant.SenceId.DEFAULT_SENCEID, BehaviorConstant.BehvVal.DEFAULT_BEHVVAL, new Date(), ipAddress);
            Message msg = new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.BEHAVIORLOG, ZalvolorMessageUtil.objserialize(behaviorDo));
            producerBean.send(msg);
        } catch (Exception e) {
        }
        // The ticket is returned even when logging failed, and the client sends it back as the
        // token that maps to ticket: followed by this UUID.
        return ticket;
    }
}
