package com.zalvolor.cloudrender.service.login;

import com.zalvolor.cloudrender.entity.dto.WeixinAccessInfo;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * 微信登录接口
 */
public interface ILoginByWechatService extends IBaseService<String, String> {

    //获取微信的token
    WeixinAccessInfo getWeChatAccessInfo(String code) throws Exception;

}
