package com.zalvolor.cloudrender.service.paycenter;

public interface IAliPayQrCodeService {
    /**
     * 根据payOrderId查询订单金额
     * @param payOrderId
     * @return totalFee 订单金额
     * @throws Exception
     */
    String getTotalFeeByPayOrderId(String payOrderId) throws Exception;



    String createForm(String payOrderId, String totalFee, String subject, String width) throws Exception;

}
