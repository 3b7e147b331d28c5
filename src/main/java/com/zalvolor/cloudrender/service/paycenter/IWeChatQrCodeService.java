package com.zalvolor.cloudrender.service.paycenter;

import javax.servlet.http.HttpServletResponse;

public interface IWeChatQrCodeService {

    /**
     * 发送微信生成二维码接口
     * @param configXml
     * @return
     * @throws Exception
     */
    String getCodeUrlByXml(String configXml) throws Exception;

    /**
     * 根据payOrderId查询订单金额
     * @param payOrderId
     * @return totalFee 订单金额
     * @throws Exception
     */
    String getTotalFeeByPayOrderId(String payOrderId) throws Exception;

    /**
     * 获取微信生成二维码参数的xml字符串
     * @param payOrderId
     * @param totalFee
     * @return
     * @throws Exception
     */
    String getConfigXml(String payOrderId,String totalFee) throws Exception;

    /**
     * 解析微信生成二维码接口的返回结果
     * @param response
     * @param codeUrl
     * @throws Exception
     */
    void parseResponse(HttpServletResponse response, String codeUrl) throws Exception;

}
