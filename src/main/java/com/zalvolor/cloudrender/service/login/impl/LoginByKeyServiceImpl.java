/*
 * Logs a user in with an account key and password: the password is encoded, the account DAO is
 * queried with the key and the encoded value, and on a match the inherited encryptUserInfo stores
 * the session and returns its ticket as the response data, while no match sets a 403 error
 * instead.
 */
package com.zalvolor.cloudrender.service.login.impl;

import com.zalvolor.cloudrender.entity.dto.LoginByKeyRequest;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.service.login.ILoginByKeyService;
import com.zalvolor.series.common.MyPasswordEncoder;
import com.zalvolor.series.common.StringUtil;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 密钥登录接口实现
 */
@Service
public class LoginByKeyServiceImpl extends LoginServiceImpl implements ILoginByKeyService {

    /**
     * Declared alongside the inherited accountDao field, and only this one is used for the key
     * lookup.
     */
    @Autowired
    IAccountDao iAccountDao;

    @Override
    public UserBaseInfo getUserInfoByKeyAndPassword(LoginByKeyRequest loginByKeyRequest) {
        MyPasswordEncoder encoder = new MyPasswordEncoder();
        // The DAO is given the encoded password, not the raw one, and a null result is treated by
        // execute as a failed login.
        return iAccountDao.findUserBaseInfoByKeyAndPassword(loginByKeyRequest.getUserAccount(), encoder.encode(loginByKeyRequest.getPassword()));
    }

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, String token, LoginByKeyRequest requestBody) {
        UserBaseInfo userInfo = getUserInfoByKeyAndPassword(requestBody);
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        if (userInfo != null) {
            // The data is the ticket from encryptUserInfo; the client IP comes from the request
            // attribute "ipaddress-zalvolor".
            response.setData(encryptUserInfo(userInfo, StringUtil.null2String(request.getAttribute("ipaddress-zalvolor"))));
        } else {
            // The same 403 message is used whether the key is unknown or the password is wrong,
            // since the single lookup cannot tell them apart.
            response.setError(new com.zalvolor.series.common.api.Error("403", "用户名或密码错误"));
        }
        return response;
    }
}
