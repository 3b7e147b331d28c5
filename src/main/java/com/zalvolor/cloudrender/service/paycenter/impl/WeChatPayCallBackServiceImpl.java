/*
 * Handles a WeChat payment callback by marking the matching pay order as paid through
 * IPaySuccessService, then answers with a SUCCESS or FAILURE response.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.entity.dto.PayCallBackRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.paycenter.IPaySuccessService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 微信支付回调Service实现类
 * </p>
 *
 */
@Service("WeChatPayCallBackServiceImpl")
public class WeChatPayCallBackServiceImpl implements IBaseService<String, PayCallBackRequest> {

	/**
	 * 支付成功后的处理方法
	 */
	@Autowired
	IPaySuccessService paySuccessService;

	@Override
	public GenricCommonResponse<String> execute(HttpServletRequest request, String token, PayCallBackRequest requestBody) {
		try {
			//更新订单信息
			paySuccessService.execute(Long.parseLong(requestBody.getOut_trade_no()), (byte) 0, requestBody.getTrade_no());
			return new GenricCommonResponse<>(ErrorCode.SUCCESS, "SUCCESS");
		} catch (Exception e) {
			return new GenricCommonResponse<>(ErrorCode.FAILURE, "FAILURE");
		}
	}
}
