/*
 * Prepares Alipay page payments. The first method turns an order's stored price into a yuan amount
 * string. The second builds an AlipayTradePagePayRequest from that amount, the order id and the
 * configured notify URL and product code, then returns the HTML body that the Alipay client
 * produces.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayClient;
import com.alipay.api.request.AlipayTradePagePayRequest;
import com.alipay.api.response.AlipayTradePagePayResponse;
import com.zalvolor.cloudrender.config.AliPayOrCodeConfig;
import com.zalvolor.cloudrender.entity.PayOrderDo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.IAliPayQrCodeService;
import com.zalvolor.series.common.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliPayQrCodeServiceImpl implements IAliPayQrCodeService {
    @Autowired
    IPayCenterDao payCenterDao;

    @Resource(name = "openApi")
    AlipayClient alipayClient;

    @Autowired
    AliPayOrCodeConfig aliPayOrCodeConfig;

    @Override
    public String getTotalFeeByPayOrderId(String payOrderId) throws Exception {
        PayOrderDo payOrder = payCenterDao.findPayOrderByPayOrderId(Long.parseLong(payOrderId));
        if (payOrder == null) {
            throw new Exception("未找到该订单");
        }
        // The stored price is in cents. For example, 1990 divided by 100 gives 19.9, and
        // setScale(2) makes it "19.90", the two-decimal form sent as total_amount.
        return new BigDecimal(payOrder.getRealPrice()).divide(new BigDecimal(100)).setScale(2).toString();
    }


    @Override
    public String createForm(String payOrderId, String totalFee, String subject, String width) throws Exception {
        AlipayTradePagePayRequest alipayRequest = new AlipayTradePagePayRequest();
        alipayRequest.setNotifyUrl(aliPayOrCodeConfig.getNotifyUrl());


        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("out_trade_no", payOrderId);
        requestMap.put("product_code", aliPayOrCodeConfig.getProductCode());
        // qr_pay_mode "4" is sent together with qrcode_width, which sets the size of the QR code
        // drawn in the page.
        requestMap.put("qr_pay_mode", "4");
        // A width that getIntValue reads as negative (its fallback is -1, for example for an
        // unparseable value) is replaced by 200. Otherwise the caller's string is passed through
        // unchanged.
        if (StringUtil.getIntValue(width, -1) < 0)
            requestMap.put("qrcode_width", "200");
        else
            requestMap.put("qrcode_width", width);
        requestMap.put("total_amount", totalFee);
        requestMap.put("subject", subject);

        alipayRequest.setBizContent(JSON.toJSONString(requestMap));
        // pageExecute does not settle the payment; it only yields the form HTML that the browser
        // submits to Alipay.
        AlipayTradePagePayResponse alipayTradePagePayResponse = alipayClient.pageExecute(alipayRequest);
        return alipayTradePagePayResponse.getBody();
    }

}
