/*
 * Maps the personal-centre endpoints under /api/render/personal to five injected services, one per
 * route, with no logic in the controller. Each handler forwards three things to its service's
 * execute: the servlet request, the token read from its request object, and that object. It
 * returns the service's GenricCommonResponse unchanged. The POST routes read their object from a
 * JSON body, while the GET routes fill it from query parameters.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.SaveUserSettingRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.dto.UserInfoRequest;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;
import com.zalvolor.cloudrender.service.personalcenter.IFindUserSettingService;
import com.zalvolor.cloudrender.service.personalcenter.IFlushDropService;
import com.zalvolor.cloudrender.service.personalcenter.ISaveUserSettingService;
import com.zalvolor.cloudrender.service.personalcenter.ISignService;
import com.zalvolor.cloudrender.service.personalcenter.IUserInfoService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/render/personal")
@Api(value="个人中心接口",description="个人中心接口")
public class PersonalCenterController {
	
	@Autowired
	ISignService signService;
	
	@Autowired
	IUserInfoService userInfoService;
	
	@Autowired
	IFindUserSettingService findUserSetingService;
	
	@Autowired
	ISaveUserSettingService saveUserSettingService;
	
	@Autowired
	IFlushDropService flushDropService;
	
	@PostMapping("/sign")
	@ApiOperation(value = "签到", notes = "使用手机|知末ID登录")
	GenricCommonResponse<String> sign(HttpServletRequest request,@RequestBody TokenRequest tokenRequest) {
		return this.signService.execute(request, tokenRequest.getToken(), tokenRequest);
	}
	
	@GetMapping("/getUserInfo")
	@ApiOperation(value = "获取用户信息", notes = "获取用户信息")
	GenricCommonResponse<UserBaseInfo> getUserInfo(HttpServletRequest request,UserInfoRequest userInfoRequest) {
		return this.userInfoService.execute(request, userInfoRequest.getToken(), userInfoRequest);
	}
	
	@GetMapping("/flushDrop")
	@ApiOperation(value = "刷新用户渲点", notes = "刷新用户渲点")
	GenricCommonResponse<String> flushDrop(HttpServletRequest request,TokenRequest tokenRequest) {
		return this.flushDropService.execute(request, tokenRequest.getToken(), tokenRequest);
	}
	
	@GetMapping("/getUserSetting")
	@ApiOperation(value = "获取用户设置信息", notes = "获取用户设置信息")
	GenricCommonResponse<UserSettingInfo> getUserSetting(HttpServletRequest request,TokenRequest tokenRequest) {
		return this.findUserSetingService.execute(request, tokenRequest.getToken(), tokenRequest);
	}
	
	@PostMapping("/saveUserSetting")
	@ApiOperation(value = "保存用户设置信息", notes = "保存用户设置信息")
	GenricCommonResponse<Boolean> saveUserSetting(HttpServletRequest request,@RequestBody @Valid SaveUserSettingRequest requestBody) {
		return this.saveUserSettingService.execute(request, requestBody.getToken(), requestBody);
	}

}
