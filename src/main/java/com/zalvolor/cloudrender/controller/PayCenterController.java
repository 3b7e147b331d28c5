/*
 * Exposes the payment endpoints under /api/render/pay and passes each request straight to an
 * injected service, with no logic of its own. The package list, order creation and order status
 * handlers give the service's execute the HttpServletRequest, the token read from the request
 * object and the object itself. They return the service's GenricCommonResponse as the JSON body.
 * The two QR-code handlers differ: the WeChat one hands the service the HttpServletResponse to
 * write into and returns nothing, while the Alipay one unwraps the service result to a bare
 * string.
 */
package com.zalvolor.cloudrender.controller;

import com.zalvolor.cloudrender.entity.dto.CheckOrderStatusRequest;
import com.zalvolor.cloudrender.entity.dto.CreateOrCodeRequest;
import com.zalvolor.cloudrender.entity.dto.CreateOrderRequest;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.OrderInfo;
import com.zalvolor.cloudrender.entity.vo.OrderPackageInfo;
import com.zalvolor.cloudrender.service.IBaseResponseService;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.paycenter.ICheckOrderStatusService;
import com.zalvolor.cloudrender.service.paycenter.ICreateOrderService;
import com.zalvolor.cloudrender.service.paycenter.IOrderPackageListService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/render/pay")
@Api(value="支付中心接口",description="支付中心接口")
public class PayCenterController {

	@Autowired
	IOrderPackageListService orderPackageListService;
	
	@Autowired
	ICreateOrderService createOrderService;
	
	@Autowired
	ICheckOrderStatusService checkOrderStatusService;
	
	/**
	 * Injected by bean name rather than by type, so a bean named exactly
	 * WeiChatCreateOrCodeServiceImpl must exist or startup fails; this service interface's execute
	 * also takes the servlet response.
	 */
	@Resource(name="WeiChatCreateOrCodeServiceImpl")
	IBaseResponseService<String, CreateOrCodeRequest> weiChatCreateOrCodeService;
	
	/**
	 * Also resolved by bean name, but through IBaseService, whose execute returns a wrapped result
	 * instead of receiving the response object.
	 */
	@Resource(name="AliPayCreateOrCodeServiceImpl") 
	IBaseService<String, CreateOrCodeRequest> aliPayCreateOrCodeService;
	
	@GetMapping("/orderPackageList")
	@ApiOperation(value = "获取套餐列表", notes = "获取套餐列表")
	GenricCommonResponse<List<OrderPackageInfo>> orderPackageList(HttpServletRequest request, TokenRequest requestBody) {
		return orderPackageListService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/createOrder")
	@ApiOperation(value = "创建订单", notes = "创建订单")
	GenricCommonResponse<OrderInfo> createOrder(HttpServletRequest request, @RequestBody CreateOrderRequest requestBody) {
		return createOrderService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@PostMapping("/checkOrderStatus")
	@ApiOperation(value = "检查订单支付情况", notes = "检查订单支付情况")
	GenricCommonResponse<Boolean> checkOrderStatus(HttpServletRequest request, @RequestBody CheckOrderStatusRequest requestBody) {
		return checkOrderStatusService.execute(request, requestBody.getToken(), requestBody);
	}
	
	@GetMapping("/getWechatPayQrCode")
	@ApiOperation(value = "获取微信支付二维码", notes = "获取微信二维码")
	void getWechatPayQrCode(HttpServletRequest request, HttpServletResponse response,CreateOrCodeRequest requestBody) {
		// Passes null where the other handlers pass the token. The method returns void, so
		// whatever the client receives comes only from what the service writes to the response.
		weiChatCreateOrCodeService.execute(request, response, null, requestBody);
	}
	
	@GetMapping("/getAliPayQrCode")
	@ApiOperation(value = "获取支付宝支付二维码", notes = "获取支付宝二维码")
	@ResponseBody
	String getAliPayQrCode(HttpServletRequest request, CreateOrCodeRequest requestBody) {
		// The token argument is null here too. Only getData is returned, so the client gets the
		// raw string without the GenricCommonResponse wrapper's other fields.
		GenricCommonResponse<String> response = aliPayCreateOrCodeService.execute(request, null, requestBody);
		return response.getData();
	}
}
