/*
 * Handles the Alipay payment notification by passing the merchant order number and the Alipay
 * trade number to the shared pay-success flow. The response carries only SUCCESS or FAILURE, so
 * the reason for a failure is not returned to the caller.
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
 * 阿里订单回调业务， 逻辑处理
 */

@Service("AliPayCallBackServiceImpl")
public class AliPayCallBackServiceImpl implements IBaseService<String, PayCallBackRequest> {

    @Autowired
    IPaySuccessService paySuccessService;

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request,String token, PayCallBackRequest requestBody) {
        // A non-numeric out_trade_no makes Long.parseLong throw, and that exception is answered as
        // FAILURE like any failure inside the pay-success flow.
        try {
            // 渠道 1 = 支付宝
            paySuccessService.execute(Long.parseLong(requestBody.getOut_trade_no()), (byte) 1, requestBody.getTrade_no());
            return new GenricCommonResponse<>(ErrorCode.SUCCESS, "SUCCESS");
        } catch (Exception e){
            return new GenricCommonResponse<>(ErrorCode.FAILURE, "FAILURE");
        }
    }
}
