/*
 * Pushes WeChat template messages to users. An account id is resolved to its bound openId, an
 * access token is obtained for the configured appId and secret, and the request is posted as JSON
 * to the template send endpoint. The JSON reply is mapped onto WeChatResponseBase.
 */
package com.zalvolor.cloudrender.service.sms.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.entity.dto.WeChatTemplateMsgRequest;
import com.zalvolor.cloudrender.repository.IOpenidBindDao;
import com.zalvolor.cloudrender.service.common.IWechatAccessTokenService;
import com.zalvolor.cloudrender.service.sms.ISendWeChatMsgService;
import com.zalvolor.series.common.wechat.model.WeChatResponseBase;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

@PropertySource(value="classpath:prop/security.properties")
@Service
public class SendWeChatMsgServiceImpl implements ISendWeChatMsgService {

    private static final String REQUEST_URL = "https://api.weixin.qq.com/cgi-bin/message/template/send?access_token=";


    @Value("${wechat.public.sms.appId}")
    private String appId;

    @Value("${wechat.public.sms.secret}")
    private String secret;


    @Autowired
    IWechatAccessTokenService accessTokenService;

    @Autowired
    IOpenidBindDao openidBindDao;



    @Override
    public String getAccessToken() throws Exception{

        // Asks the token service on every call; any caching is left to that service.
        return accessTokenService.getAccessToken(appId,secret);
    }

    @Override
    public String getTuserOpenId(String accountId) throws  Exception{// 微信id
        String openId=openidBindDao.findOpenIdByAccountId(accountId);
        // An account with no bound openId throws, so nothing is sent.
        if(openId==null){
            throw new Exception("未绑定公众号");
        }
        return openId;
    }

    @Override
    public WeChatResponseBase sendMsg(String openId,WeChatTemplateMsgRequest requestBody) throws Exception{
        // Sets touser on the caller's request object, which stays changed after the call.
        requestBody.setTouser(openId);
        System.out.println(JSONObject.toJSONString(requestBody));
        // ignoreContentType lets Jsoup return the JSON body instead of rejecting a non-HTML
        // response.
        String result= Jsoup.connect(REQUEST_URL+getAccessToken()).ignoreContentType(true).method(Connection.Method.POST)
                .requestBody(JSONObject.toJSONString(requestBody)).execute().body();
        return  JSONObject.parseObject(result,WeChatResponseBase.class);
    }
    @Override
    public WeChatResponseBase sendMsgByAccountId(String accountId,WeChatTemplateMsgRequest requestBody) throws Exception{
       // The openId lookup runs first, so an unbound account fails before any token is fetched.
       return sendMsg(getTuserOpenId(accountId),requestBody);
    }


}
