/*
 * First step of the account-binding dialogue, reached when a sender replies 1001. It marks
 * replyMsgBindAccountServiceImpl as the sender's next step and prompts for the account identifier.
 */
package com.zalvolor.cloudrender.service.sms.impl;

import com.zalvolor.cloudrender.entity.vo.WechatResponseTextMsg;
import com.zalvolor.cloudrender.enums.wechat.MsgType;
import com.zalvolor.cloudrender.service.sms.IReceiveMsgService;
import com.zalvolor.cloudrender.service.sms.IReplyMsgService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ReplyMsgReceiveAccounIdtServiceImpl implements IReplyMsgService {

    @Autowired
    private RedisTemplate redisTemplate;

        @Override
        public String execute(Map<String, String>  msg) {
            String redisKey=IReceiveMsgService.NEXTSERVICE_REDISPREFIX+msg.get("FromUserName");
            // Overwrites any pending step; the sender has 15 minutes to answer before the key
            // expires and routing falls back to the defaults.
            redisTemplate.opsForValue().set(redisKey,"replyMsgBindAccountServiceImpl", IReceiveMsgService.NEXTSERVICE_REDISTIMEOUT,TimeUnit.MINUTES);

            // Reply timestamp in whole seconds.
            Integer now = (int) (System.currentTimeMillis() / 1000);
            WechatResponseTextMsg wechatResponseTextMsg=new WechatResponseTextMsg(msg.get("FromUserName"), msg.get("ToUserName"), now, MsgType.TEXT.getValue(), "请输入您的示例手机号或者账号Id");
            return wechatResponseTextMsg.toXmlString();
        }

}
