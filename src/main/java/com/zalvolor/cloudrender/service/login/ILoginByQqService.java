package com.zalvolor.cloudrender.service.login;

import com.zalvolor.cloudrender.entity.dto.QqAccessInfo;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * qq登录接口
 */
public interface ILoginByQqService extends IBaseService<String, String> {
    //获取qq的token
    QqAccessInfo getQqAccessInfoByCode(String requestBody) throws Exception;

}
