/*
 * Completes a paid order. execute first confirms the payment, then marks the order paid, then
 * records the drop flow that delivers the goods, all inside one transaction that rolls back on any
 * exception. Confirmation asks Alipay (channel 1) or WeChat Pay (any other channel) unless the
 * pay.orgCheck setting is false. It also refuses orders the database already shows as paid, so
 * repeated notifications do not deliver twice. Both the payment and the delivery update Redis: the
 * order status key is set to 1, and the account's entry under IFlushDropService's prefix is
 * deleted.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.alipay.api.AlipayClient;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.github.wxpay.sdk.WXPay;
import com.zalvolor.cloudrender.config.WeChatPayConfig;
import com.zalvolor.cloudrender.entity.DropFlowDo;
import com.zalvolor.cloudrender.entity.PayOrderDo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.ICreateOrderService;
import com.zalvolor.cloudrender.service.paycenter.IPaySuccessService;
import com.zalvolor.cloudrender.service.personalcenter.IFlushDropService;
import com.zalvolor.series.common.CommonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 支付完成业务处理
 */
@Service
public class PaySuccessServiceImpl implements IPaySuccessService {

    /**
     * When false, checkIsPay does not query any gateway and trusts the notification; only the
     * already-paid check still applies.
     */
    @Value("${pay.orgCheck}")
    private Boolean orgCheck;

    @Autowired
    private WeChatPayConfig weChatPayConfig;

    @Autowired
    private IPayCenterDao payCenterDao;

    @Autowired
    private RedisTemplate redisTemplate;

    @Resource(name = "openApi")
    AlipayClient alipayClient;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void execute(Long payOrderId, Byte channel, String tradeNo) throws Exception {
        // The order matters: delivery only runs after the status update succeeds, and a failed
        // delivery rolls back that update through the shared transaction.
        if (checkIsPay(payOrderId, channel)) {
            updateStatus(payOrderId, channel, tradeNo);
            dealCommidity(payOrderId);
        }

    }
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStatus(Long payOrderId, Byte channel, String tradeNo) throws Exception {
        try {
            Integer num = payCenterDao.updateOrderStatusAndChannelByPayOrderId(payOrderId, channel, tradeNo);
            // An update that touches no rows means the order id does not exist, and it is treated
            // as a failure.
            if (num < 1)
                throw new Exception("未找到该订单，请核查");
            // The value 1 here is what the status check reads as paid.
            redisTemplate.opsForValue().set(ICreateOrderService.REDIS_PREFIX + payOrderId, 1, ICreateOrderService.REDIS_TIMEOUT, TimeUnit.MINUTES);
        } catch (Exception e) {
            // Every failure, including the not-found case above, reaches the caller as the same
            // "order update error" message.
            throw new Exception("订单更新异常");
        }
    }

    @Override
    public boolean checkIsPay(Long payOrderId, Byte channel) {
        Boolean res = false;
        if (!orgCheck) {
            res = true;
        } else if (channel == 1) {
            // 查询支付状态
            AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
            // The query names the order only by out_trade_no and asks for just trade_status in the
            // response.
            request.setBizContent("{" +
                    "    \"out_trade_no\":\""+payOrderId+"\"," +
                    "    \"trade_no\":\"\"," +
                    "      \"query_options\":[" +
                    "        \"trade_status\"" +
                    "      ]" +
                    "  }");
            try {
                AlipayTradeQueryResponse response = alipayClient.execute(request);
                // Only TRADE_SUCCESS counts as paid. A gateway error is swallowed and leaves res
                // false, so the order is simply not completed.
                if (!CommonUtils.isEmpty(response.getTradeStatus()) && "TRADE_SUCCESS".equals(response.getTradeStatus()))
                    res = true;
            } catch (Exception e) {
            }

        } else {
            // The WeChat check likewise counts only trade_state SUCCESS, and an exception again
            // leaves res false.
            WXPay wxPay = new WXPay(weChatPayConfig);
            Map<String, String> reqData = new HashMap<>();
            reqData.put("out_trade_no", payOrderId.toString());
            Map<String, String> result = null;
            try {
                result = wxPay.orderQuery(reqData);
                if ("SUCCESS".equals(result.get("trade_state")))
                    res = true;
            } catch (Exception e) {
            }
        }
        if (res) {
            Integer status = payCenterDao.findStatusByOrderId(payOrderId);
            // A confirmed payment on an order already at status 1 returns false, so a duplicate
            // notification skips both the update and the delivery.
            if (status == 1)
                res = false;
        }

        return res;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void dealCommidity(Long payOrderId) throws Exception {
        PayOrderDo payOrder = payCenterDao.findPayOrderByPayOrderId(payOrderId);
        if (payOrder == null)
            throw new Exception("未找到该订单，请核查");
        // The flow credits the order's drop value to the order's account, with the order id as the
        // reference and the order's IP address.
        DropFlowDo dropFlowDo = new DropFlowDo(null, payOrder.getAccountId(), payOrder.getDropValue(), payOrder.getPayOrderId().toString(), new Date(), null,payOrder.getIpAddress(),"");

        try {
            payCenterDao.saveDropFlow(dropFlowDo);
        } catch (Exception e) {
            throw new Exception("商品分发异常");
        }
        // The cached entry is removed only after the flow is saved, so the next read rebuilds it
        // with the new credit.
        redisTemplate.delete(IFlushDropService.REDISKEY_PREFIX + payOrder.getAccountId());
    }
}
