/*
 * Entry point for WeChat public-account callbacks. It checks the request signature against the
 * configured token, parses the XML body into a field map and hands the map to a reply service
 * chosen per sender. Routing state lives in Redis under a per-sender key written by reply
 * services, so a multi-step dialogue carries across requests until that key is deleted or expires.
 * Reply services are looked up by bean name in the Spring context.
 */
package com.zalvolor.cloudrender.service.sms.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.components.WeChatPayXmlParse;
import com.zalvolor.cloudrender.service.sms.IReceiveMsgService;
import com.zalvolor.cloudrender.service.sms.IReplyMsgService;
import com.zalvolor.series.common.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@PropertySource(value="classpath:prop/security.properties")
public class ReceiveMsgServiceImpl implements IReceiveMsgService {

    @Value("${wechat.public.sms.token}")
    private String token;

    @Value("${wechat.public.sms.encodingAESKey}")
    private String encodingAESKey;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public String checkRequest(HttpServletRequest request) throws Exception {

        String timestamp = request.getParameter("timestamp") ;
        String signature=request.getParameter("signature");
        String echostr=request.getParameter("echostr");
        String nonce = request.getParameter("nonce") ;

        // Signature check: sort token, timestamp and nonce as strings, join them and take the
        // SHA-1 hex. E.g. token abc, timestamp 123 and nonce xyz sort to 123, abc, xyz, so the
        // hash of 123abcxyz must equal signature. A missing parameter puts null in the list, and
        // the sort then throws NullPointerException.
        List<String> list=new ArrayList<>(Arrays.asList(token,timestamp,nonce));

        Collections.sort(list);

        String code= DigestUtils.sha1Hex(list.get(0)+list.get(1)+list.get(2));

        if(code.equals(signature)){
            return echostr;
        }
        throw new Exception("请求异常");
    }



    @Override
    public IReplyMsgService getReplyService(Map<String, String> msg){
        String redisKey=NEXTSERVICE_REDISPREFIX+msg.get("FromUserName");
        // A stored bean name takes priority, so a sender partway through a dialogue reaches the
        // pending step whatever they type.
        String beanName=(String)redisTemplate.opsForValue().get(redisKey);
        IReplyMsgService service;
        if(beanName!=null){
            service= (IReplyMsgService) applicationContext.getBean(beanName);
        }else{
            String content = StringUtil.null2String(msg.get("Content"));
            // Otherwise the content picks a command bean; e.g. "1001" selects
            // replyMsgReceiveAccounIdtServiceImpl, and any other text falls back to the default
            // reply bean.
            if(LogOpenIdReplyMsgServiceImpl.BEAN_MAP.get(content)!=null){
                service= (IReplyMsgService) applicationContext.getBean(LogOpenIdReplyMsgServiceImpl.BEAN_MAP.get(content));
            }else{
                service=(IReplyMsgService) applicationContext.getBean("logOpenIdReplyMsgServiceImpl");
            }

        }
        return service;
    }

    @Override
    public String execute(HttpServletRequest request) {
        try {
            // The signature is verified before the body is read; a failed check throws and ends in
            // a null return.
            String echostr=checkRequest(request);
            Map<String,String> msg=getXmlMap(request);
            System.out.println(JSONObject.toJSONString(msg));
            IReplyMsgService replyMsgService=getReplyService(msg);
            if(replyMsgService==null){
                return  echostr;
            }
            return replyMsgService.execute(msg);
        } catch (Exception e) {
            // Any failure, including a bad signature or unparsable XML, is printed, and the method
            // returns null.
            e.printStackTrace();
        }
        return null;

    }



    @Override
    public Map<String, String> getXmlMap(HttpServletRequest request) throws Exception{
        StringBuilder notifyXml = new StringBuilder();
        String inputLine ;
        // Lines are joined without separators, so line breaks in the body are dropped before
        // parsing.
        while ((inputLine=request.getReader().readLine())!=null){
            notifyXml.append(inputLine);
        }
        request.getReader().close();
        return WeChatPayXmlParse.xmlToMap(notifyXml.toString());
    }

}
