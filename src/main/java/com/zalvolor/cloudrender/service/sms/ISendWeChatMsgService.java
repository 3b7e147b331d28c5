/*
 * Contract for pushing WeChat template messages: resolve an access token, map an account id to its
 * bound openId, and send either to an openId directly or by way of that account id.
 */
package com.zalvolor.cloudrender.service.sms;

import com.zalvolor.cloudrender.entity.dto.WeChatTemplateMsgRequest;
import com.zalvolor.series.common.wechat.model.WeChatResponseBase;

public interface ISendWeChatMsgService {
    String getAccessToken() throws Exception;

    String getTuserOpenId(String accountId) throws Exception;

    WeChatResponseBase sendMsg(String openId, WeChatTemplateMsgRequest requestBody) throws Exception;

    WeChatResponseBase sendMsgByAccountId(String accountId, WeChatTemplateMsgRequest requestBody) throws Exception;
}
