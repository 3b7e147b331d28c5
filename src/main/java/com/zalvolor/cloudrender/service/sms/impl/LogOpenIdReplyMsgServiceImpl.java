/*
 * Default reply step that answers with instruction text. When the message content is a known
 * command, it also records which reply bean should handle the sender's next message.
 * ReceiveMsgServiceImpl reads the same BEAN_MAP for routing.
 */
package com.zalvolor.cloudrender.service.sms.impl;

import com.zalvolor.cloudrender.entity.vo.WechatResponseTextMsg;
import com.zalvolor.cloudrender.enums.wechat.MsgType;
import com.zalvolor.cloudrender.service.sms.IReceiveMsgService;
import com.zalvolor.cloudrender.service.sms.IReplyMsgService;
import com.zalvolor.series.common.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class LogOpenIdReplyMsgServiceImpl implements IReplyMsgService {
    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Maps a reply command to a bean name; "1001" starts the account-binding flow. It is public,
     * static and mutable, so any entry added here changes routing everywhere the map is read.
     */
    public static Map<String, String> BEAN_MAP= new HashMap<>();


    static {
        BEAN_MAP.put("1001","replyMsgReceiveAccounIdtServiceImpl");
    }


        @Override
        public String execute(Map<String, String>  msg) {
            String content = StringUtil.null2String(msg.get("Content"));
            if(BEAN_MAP.get(content)!=null){
                // Key is per sender, so each user's pending step is tracked separately; it expires
                // after 15 minutes.
                String redisKey=IReceiveMsgService.NEXTSERVICE_REDISPREFIX+msg.get("FromUserName");
                redisTemplate.opsForValue().set(redisKey,BEAN_MAP.get(content), IReceiveMsgService.NEXTSERVICE_REDISTIMEOUT,TimeUnit.MINUTES);
            }
            StringBuilder ret=new StringBuilder();

            // Current time in whole seconds, used as the reply's timestamp.
            Integer now = (int) (System.currentTimeMillis() / 1000);
            if("subscribe".equals(msg.get("Event"))){
                ret.append("你好，欢迎关注示例公众号。让我们一起学习成长吧。/:sun \n");
            }
            ret.append("根据以下说明回复内容\n");
            ret.append("示例渲染绑定账号回复：1001");
            // FromUserName and ToUserName are passed in the reverse of their incoming roles, so
            // the reply is addressed back to the sender.
            WechatResponseTextMsg wechatResponseTextMsg=new WechatResponseTextMsg(msg.get("FromUserName"), msg.get("ToUserName"), now, MsgType.TEXT.getValue(), ret.toString());

            return wechatResponseTextMsg.toXmlString();
        }

}
