/*
 * Logs a user in through QQ by taking the request body as an authorization code, exchanging it for
 * an access token, then exchanging that token for an openid. Both remote calls happen in
 * getQqAccessInfoByCode, and any exception there, including a reply of unexpected shape, becomes a
 * 500 error. A known openid leads to the inherited encryptUserInfo, whose ticket is returned as
 * data, while an unknown one gives 404.
 */
package com.zalvolor.cloudrender.service.login.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalvolor.cloudrender.entity.dto.QqAccessInfo;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.service.login.ILoginByQqService;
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
 * qq 登录接口实现
 */
@Service
public class LoginByQqServiceImpl extends LoginServiceImpl implements ILoginByQqService {

    @Autowired
    IAccountDao accountDao;

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, String token, String requestBody) {
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        QqAccessInfo qqAccessInfo = null;
        try {
            qqAccessInfo = getQqAccessInfoByCode(requestBody);
        } catch (Exception e) {
            response.setError(new com.zalvolor.series.common.api.Error("500", "认证信息拉取失败"));
            return response;
        }
        // Only accounts already bound to this openid are found, and nothing is created here, so a
        // first-time user gets 404.
        UserBaseInfo user = accountDao.findUserByOpenId(qqAccessInfo.getOpenid());
        if (user != null) {
            response.setData(encryptUserInfo(user, StringUtil.null2String(request.getAttribute("ipaddress-zalvolor"))));
        } else {
            response.setError(new com.zalvolor.series.common.api.Error("404", "用户不存在，请到网页端注册"));
        }
        return response;
    }

    @Override
    public QqAccessInfo getQqAccessInfoByCode(String code) throws Exception {
        // Client id and secret come from the security component inherited from LoginServiceImpl,
        // and the code and redirect_uri are URL-encoded.
        String url = "https://graph.qq.com/oauth2.0/token?grant_type=authorization_code&client_id=" + security.getQq_appId() + "&client_secret=" + security.getQq_secret() + "&code=" + URLEncoder.encode(code, "utf-8") + "&redirect_uri=" + URLEncoder.encode("http://www.render-site.example/api/render/login/loginByThird", "utf-8");
        String jsonStr = Jsoup.connect(url).ignoreContentType(true).method(Connection.Method.GET).execute().body();
        // The token reply is parsed as text, not JSON: for a body like
        // access_token=T1&expires_in=60, the two splits leave T1. If access_token= is absent,
        // index 1 throws, and execute turns that into 500.
        String access_token = jsonStr.split("access_token=")[1].split("&")[0];
        String url2 = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
        // This reply is wrapped as callback( {...} );, and the splits keep only the JSON between
        // the opening and closing parts.
        String jsonStr2 = Jsoup.connect(url2).ignoreContentType(true).method(Connection.Method.GET).execute().body().split("callback\\( ")[1].split(" \\);")[0];
        return JSONObject.parseObject(jsonStr2, QqAccessInfo.class);
    }
}
