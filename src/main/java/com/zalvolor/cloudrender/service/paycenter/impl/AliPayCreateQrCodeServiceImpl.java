/*
 * Builds the Alipay payment page for an existing order: it reads the amount from the stored order,
 * then asks the Alipay service for the form HTML. The returned data is that HTML. The subject is
 * always the fixed text "render".
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.entity.dto.CreateOrCodeRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.paycenter.IAliPayQrCodeService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 销售二维码创建业务逻辑处理
 */
@Service("AliPayCreateOrCodeServiceImpl")
public class AliPayCreateQrCodeServiceImpl implements IBaseService<String, CreateOrCodeRequest> {

    @Autowired
    IAliPayQrCodeService aliPayQrCodeService;

    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, String token, CreateOrCodeRequest requestBody) {
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        try {
            // The amount comes from the database, not from the request, so the client cannot
            // choose the price it pays.
            String totalFee = aliPayQrCodeService.getTotalFeeByPayOrderId(requestBody.getPayOrderId());
            String formHtml = aliPayQrCodeService.createForm(requestBody.getPayOrderId(), totalFee, "render", requestBody.getWidth());
            response.setData(formHtml);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors, including a missing order, are reported as code 500 carrying the exception
            // message, while the response keeps its initial SUCCESS setup.
            response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
        }
        return response;
    }
}
