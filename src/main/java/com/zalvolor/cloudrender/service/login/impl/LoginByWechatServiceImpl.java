/*
 * Logs a user in through WeChat by treating the request body as an authorization code, which
 * getWeChatAccessInfo exchanges in one call for a JSON reply parsed into WeixinAccessInfo. The
 * openid from that reply must match an existing account, and then the inherited encryptUserInfo
 * issues the ticket returned as data. A failed exchange gives 500, and an unknown openid gives
 * 404.
 */
package com.zalvolor.cloudrender.service.login.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.WeixinAccessInfo;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.service.login.ILoginByWechatService;
import com.zalvolor.series.common.StringUtil;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微信登录
 */
@Service
public class LoginByWechatServiceImpl extends LoginServiceImpl implements ILoginByWechatService {

    @Autowired
    IAccountDao accountDao;

    /**
     * This field and accountDao are declared again here under the same names as inherited fields,
     * so this class reads its own injected copies.
     */
    @Autowired
    Security security;

    @Override
    public WeixinAccessInfo getWeChatAccessInfo(String code) throws Exception {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + security.getWechat_appId() + "&secret=" + security.getWechat_secret() + "&code=" + URLEncoder.encode(code, "utf-8") + "&grant_type=authorization_code";
        String jsonStr = Jsoup.connect(url).ignoreContentType(true).method(Connection.Method.GET).execute().body();
        // The reply is parsed straight into WeixinAccessInfo, and execute reads the openid from
        // this same reply, so no second remote call is made.
        return JSONObject.parseObject(jsonStr, WeixinAccessInfo.class);
    }

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, String token, String requestBody) {
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        WeixinAccessInfo wechatAccessInfo = null;
        try {
            // Network and parse exceptions end the request here with 500, before any account
            // lookup.
            wechatAccessInfo = getWeChatAccessInfo(requestBody);
        } catch (Exception e) {
            response.setError(new com.zalvolor.series.common.api.Error("500", "认证信息拉取失败"));
            return response;
        }
        UserBaseInfo user = accountDao.findUserByOpenId(wechatAccessInfo.getOpenid());
        if (user != null) {
            response.setData(encryptUserInfo(user, StringUtil.null2String(request.getAttribute("ipaddress-zalvolor"))));
        } else {
            response.setError(new com.zalvolor.series.common.api.Error("404", "用户不存在，请到网页端注册"));
        }

        return response;
    }
}
