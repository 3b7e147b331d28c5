/*
 * Final step of the binding dialogue. It passes the message text to findAccountIdByKey, binds the
 * sender's openId to the matching account and replies with the outcome. The pending-step key is
 * cleared in every case, so success or failure both end the dialogue.
 */
package com.zalvolor.cloudrender.service.sms.impl;

import com.zalvolor.cloudrender.entity.vo.WechatResponseTextMsg;
import com.zalvolor.cloudrender.enums.wechat.MsgType;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.repository.IOpenidBindDao;
import com.zalvolor.cloudrender.service.sms.IReceiveMsgService;
import com.zalvolor.cloudrender.service.sms.IReplyMsgService;
import com.zalvolor.series.common.StringUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ReplyMsgBindAccountServiceImpl implements IReplyMsgService {

    @Autowired
    private IAccountDao accountDao;

    @Autowired
    private IOpenidBindDao openidBindDao;

    @Autowired
    RedisTemplate redisTemplate;

    @Override
    public String execute(Map<String, String>  msg) {
        String content = StringUtil.null2String(msg.get("Content"));
        String ret ="账号绑定成功";
        try {
            bindAccountId(content,msg.get("FromUserName"));
        } catch (Exception e) {
            // The exception message becomes the reply text, so an unknown account is reported to
            // the user instead of failing the request.
            ret=e.getMessage();
        } finally {
            // Runs in finally so the sender returns to default routing even when binding fails.
            String redisKey=IReceiveMsgService.NEXTSERVICE_REDISPREFIX+msg.get("FromUserName");
            redisTemplate.delete(redisKey);
        }

        Integer now = (int) (System.currentTimeMillis() / 1000);
        WechatResponseTextMsg wechatResponseTextMsg=new WechatResponseTextMsg(msg.get("FromUserName"), msg.get("ToUserName"), now, MsgType.TEXT.getValue(), ret);
        return wechatResponseTextMsg.toXmlString();
    }


    private void bindAccountId(String content,String openId) throws Exception{
        // An existing binding for this openId is overwritten with the new account id; if there is
        // none, a fresh record is saved.
        String old_accountId= openidBindDao.findAccountByOpenId(openId);
        String new_accountId=accountDao.findAccountIdByKey(content);
        // Checked before any write, so an unknown key leaves the current binding untouched.
        if(new_accountId==null){
            throw new Exception("改账号不存在或账号异常，此流程关闭");
        }
        if(old_accountId==null){
            openidBindDao.saveInfo(new_accountId,openId);
        }else{
            openidBindDao.updateAccountByOpenId(new_accountId,openId);
        }
    }
}
