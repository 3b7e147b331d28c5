package com.zalvolor.cloudrender.service.login;

import com.zalvolor.cloudrender.entity.dto.LoginByKeyRequest;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * KEY登录接口
 */
public interface ILoginByKeyService extends IBaseService<String, LoginByKeyRequest> {

    //根据key和password确定用户信息
    UserBaseInfo getUserInfoByKeyAndPassword(LoginByKeyRequest loginByKeyRequest);

}
