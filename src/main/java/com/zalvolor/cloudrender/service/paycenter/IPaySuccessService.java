package com.zalvolor.cloudrender.service.paycenter;

public interface IPaySuccessService {

    /**
     * 处理支付成功
     * @param payOrderId 订单id
     * @param channel 支付渠道
     * @param tradeNo 交易号
     * @throws Exception
     */
    void execute(Long payOrderId, Byte channel, String tradeNo) throws Exception;

    /**
     * 更新订单状态
     * @param payOrderId
     * @param channel
     * @param tradeNo
     * @throws Exception
     */
    void updateStatus(Long payOrderId, Byte channel, String tradeNo) throws Exception;

    /**
     * 二次判断是否支付
     * @param payOrderId
     * @param channel
     * @return
     */
    boolean checkIsPay(Long payOrderId, Byte channel);

    /**
     * 分发商品
     * @param payOrderId
     * @throws Exception
     */
    void dealCommidity(Long payOrderId) throws Exception;
}
