/*
 * Handles user sign-in and sign-out over REST. Key login and logout go straight to their services,
 * while third-party login runs the QQ or WeChat service on an authorization code. When the caller
 * supplies a certificate, that login result is parked in Redis under it. Any caller holding the
 * same certificate can then fetch the result once through getThirdLoginRes, within 60 seconds.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.LoginByKeyRequest;
import com.zalvolor.cloudrender.entity.dto.LoginByThirdRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.login.ILoginByKeyService;
import com.zalvolor.cloudrender.service.login.ILoginByQqService;
import com.zalvolor.cloudrender.service.login.ILoginByWechatService;
import com.zalvolor.series.common.CommonUtils;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/render/login")
@Api(value = "用户登录接口", description = "用户登录接口")
public class LoginController {

    @Autowired
    ILoginByKeyService loginByKeyService;

    @Autowired
    ILoginByQqService loginByQqService;

    @Autowired
    ILoginByWechatService loginByWechatService;

    @Autowired
    RedisTemplate redisTemplate;

    @Resource(name = "LoginOutServiceImpl")
    IBaseService<Boolean,TokenRequest> loginOutService;

    /**
     * A third-party login result is kept under this prefix plus the client's certificate.
     */
    private static final String RESULT_REDISKEY_PREFIX = "thirdLoginRes:";

    /**
     * 使用手机或知末ID登录
     * @param request
     * @return
     */
    @PostMapping("/loginByKey")
    @ApiOperation(value = "使用手机|知末ID登录", notes = "使用手机|知末ID登录")
    GenricCommonResponse<String> loginByKey(HttpServletRequest request, @RequestBody LoginByKeyRequest requestBody) {
        // No token exists before login, so null is passed as the token argument.
        return loginByKeyService.execute(request, null, requestBody);
    }

    /**
     * 使用QQ、微信 唤起登录
     * @param request
     * @return
     */
    @GetMapping("/loginByThird")
    @ApiOperation(value = "QQ|微信第三方登录", notes = "QQ|微信第三方登录")
    GenricCommonResponse<String> loginByThird(HttpServletRequest request, LoginByThirdRequest loginByThirdRequest) {
        GenricCommonResponse<String> genricCommonResponse;
        // Type 1 selects QQ; every other value, unknown ones included, goes to WeChat.
        if (loginByThirdRequest.getType() == 1) {
            genricCommonResponse = loginByQqService.execute(request, null, loginByThirdRequest.getCode());
        } else {
            genricCommonResponse = loginByWechatService.execute(request, null, loginByThirdRequest.getCode());
        }
        // The result is cached only when a certificate is given; otherwise it is just returned to
        // this caller.
        if (!CommonUtils.isEmpty(loginByThirdRequest.getResultCertificate())) {
            // The whole response, errors included, is stored for 60 seconds, so a failed login is
            // also handed to whoever fetches it.
            redisTemplate.opsForValue().set(RESULT_REDISKEY_PREFIX + loginByThirdRequest.getResultCertificate(),genricCommonResponse,60L, TimeUnit.SECONDS);
        }
        return genricCommonResponse;
    }

    /**
     * 获取第三方登录结果
     * @param resultCertificate
     * @return
     */
    @GetMapping("/getThirdLoginRes")
    @ApiOperation(value = "获取第三方登录结果", notes = "获取第三方登录结果")
    @ApiImplicitParam(paramType = "query", name = "resultCertificate", value = "认证字符串", required = true, dataType = "String")
    GenricCommonResponse<String> getThirdLoginRes(String resultCertificate) {
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        String redisKey = RESULT_REDISKEY_PREFIX + resultCertificate;
        // Redis reports -2 for a missing key and -1 for a key without expiry; both take the
        // timeout branch, as does a result already fetched and deleted.
        Long t = redisTemplate.getExpire(redisKey, TimeUnit.SECONDS);
        if (t > 0){
            response = (GenricCommonResponse<String>)redisTemplate.opsForValue().get(redisKey);
            // Deleting right after the read makes each stored result retrievable only once.
            redisTemplate.delete(redisKey);
        }else{
            response.setError(new com.zalvolor.series.common.api.Error("503", "票据超时"));
        }
        return response;
    }

    /**
     * 退出登录接口
     * @param request
     * @return
     */
    @PostMapping("/loginOut")
    @ApiOperation(value = "退出登录接口", notes = "退出登录接口")
    GenricCommonResponse<Boolean> loginOut(HttpServletRequest request, @RequestBody TokenRequest tokenRequest){
        // Logout hands the token from the body to the logout service.
        return loginOutService.execute(request, tokenRequest.getToken(),tokenRequest);
    }
}
