/*
 * Produces the WeChat Pay QR code for an order by chaining four service calls: read the amount,
 * build the request XML, get the code URL from WeChat, and write the result into the HTTP
 * response.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.entity.dto.CreateOrCodeRequest;
import com.zalvolor.cloudrender.service.IBaseResponseService;
import com.zalvolor.cloudrender.service.paycenter.IWeChatQrCodeService;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 销售二维码创建业务逻辑处理
 */
@Service("WeiChatCreateOrCodeServiceImpl")
public class WeChatCreateQrCodeServiceImpl implements IBaseResponseService<String, CreateOrCodeRequest> {

    @Autowired
    IWeChatQrCodeService weChatQrCodeService;

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, HttpServletResponse response, String token, CreateOrCodeRequest requestBody) {
        try {
            String totalFee = weChatQrCodeService.getTotalFeeByPayOrderId(requestBody.getPayOrderId());
            String configXml = weChatQrCodeService.getConfigXml(requestBody.getPayOrderId(), totalFee);
            String codeUrl = weChatQrCodeService.getCodeUrlByXml(configXml);
            // The output goes straight into the servlet response, not into the returned object.
            weChatQrCodeService.parseResponse(response, codeUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the chain only sets HTTP status 500; no error body is written.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        // It always returns null, because the content has already been written by parseResponse.
        return null;
    }
}
