/*
 * Maps two system endpoints under /api/render/system, one for submitting feedback and one for the
 * billing rules. Each forwards the servlet request, the request object's token and the object to
 * its injected service's execute, and returns the result unchanged.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.SubmitAdviceRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.BillingRulesInfo;
import com.zalvolor.cloudrender.service.system.IBillingRulesService;
import com.zalvolor.cloudrender.service.system.ISubmitAdviceService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/render/system")
@Api(value="系统相关接口",description="系统相关接口")
public class SystemController {
	
	@Autowired
	ISubmitAdviceService submitAdviceService;
	
	@Autowired
	IBillingRulesService billingRulesService;
	
	@PostMapping("/submitAdvice")
	@ApiOperation(value="提交意见反馈",notes="提交意见反馈")
	GenricCommonResponse<Boolean> submitAdvice(HttpServletRequest request,@RequestBody SubmitAdviceRequest requestBody){
		return this.submitAdviceService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@GetMapping("/getBillRules")
	@ApiOperation(value="计费规则接口",notes="计费规则接口")
	GenricCommonResponse<BillingRulesInfo> getBillRules(HttpServletRequest request,TokenRequest requestBody){
		return this.billingRulesService.execute(request, requestBody.getToken(), requestBody);
	}

}
