/*
 * Logs a user out by deleting the Redis session stored under the ticket prefix plus the client's
 * token. The token must first resolve to an account through Security.getAccountId, or the reply is
 * SYS_NO_LOGIN with false. For a resolved account, a LOGOUT behavior record is sent to the message
 * producer before the delete. The reply then carries the delete result: SUCCESS with true, or
 * FAILURE with false.
 */
package com.zalvolor.cloudrender.service.login.impl;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.bean.ProducerBean;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.components.rocketmq.ZalvolorMessageUtil;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.config.RocketMqConstant;
import com.zalvolor.cloudrender.entity.BehaviorDo;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.login.ILoginService;
import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;
import com.zalvolor.series.common.StringUtil;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service("LoginOutServiceImpl")
public class LoginOutServiceImpl implements IBaseService<Boolean, TokenRequest> {

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    PrimaryKeyLongService primaryKeyLongService;

    @Autowired
    ProducerBean producerBean;

    @Autowired
    Security security;

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, TokenRequest requestBody) {
        String accountId = security.getAccountId(token);
        if (accountId != null) {
            // Any failure while building or sending the log record is swallowed, so logging cannot
            // stop the session from being deleted.
            try {
                String ipAddress = StringUtil.null2String(request.getAttribute("ipaddress-zalvolor"));
                BehaviorDo behaviorDo = new BehaviorDo(null, primaryKeyLongService.getPrimarKey(), accountId, BehaviorConstant.BehvType.LOGOUT,
                        BehaviorConstant.SenceId.DEFAULT_SENCEID, BehaviorConstant.BehvVal.DEFAULT_BEHVVAL, new Date(), ipAddress);
                Message msg = new Message(RocketMqConstant.Topic.RENDER, RocketMqConstant.Tag.BEHAVIORLOG, ZalvolorMessageUtil.objserialize(behaviorDo));
                producerBean.send(msg);
            } catch (Exception e) {
            }
            // This is the same key format encryptUserInfo writes, so the token is the ticket it
            // returned; for example, token abc deletes ticket:abc.
            Boolean deleted = redisTemplate.delete(ILoginService.REDISKEY_PREFIX + token);
            if (deleted) {
                return new GenricCommonResponse<Boolean>(ErrorCode.SUCCESS, deleted);
            } else {
                // False here means Redis reported no key removed for this token.
                return new GenricCommonResponse<Boolean>(ErrorCode.FAILURE, deleted);
            }
        } else {
            return new GenricCommonResponse<Boolean>(ErrorCode.SYS_NO_LOGIN, false);
        }
    }
}
