/*
 * Answers whether an order is paid. It reads the order status from Redis and falls back to the
 * database on a miss, writing the value back for 30 minutes. Status 1 means paid, the value that
 * the pay-success flow stores after a confirmed payment.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.CheckOrderStatusRequest;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.ICheckOrderStatusService;
import com.zalvolor.cloudrender.service.paycenter.ICreateOrderService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CheckOrderStatusServiceImpl implements ICheckOrderStatusService {

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private Security security;

    @Autowired
    IPayCenterDao payCenterDao;

    @Override
    public Boolean isPayed(Long orderId) throws Exception {
        String redisKey = ICreateOrderService.REDIS_PREFIX + orderId;
        // The cached value is the status Integer written under REDIS_PREFIX plus the order id,
        // either at order creation or after payment.
        Integer status = (Integer) redisTemplate.opsForValue().get(redisKey);
        if (status == null) {
            synchronized (redisKey) {
                // The cache is read again inside the block so that a value written meanwhile is
                // used instead of querying the database.
                status = (Integer) redisTemplate.opsForValue().get(ICreateOrderService.REDIS_PREFIX + orderId);
                if (status == null) {
                    status = payCenterDao.findStatusByOrderId(orderId);
                    // An order unknown to the database throws, which execute turns into a 404.
                    if (status == null)
                        throw new Exception("未找到该订单");
                    redisTemplate.opsForValue().set(redisKey, status, ICreateOrderService.REDIS_TIMEOUT, TimeUnit.MINUTES);
                }
            }
        }
        // Any status other than 1, such as the initial unpaid status, yields false.
        return status == 1;
    }

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request,String token, CheckOrderStatusRequest requestBody) {
        GenricCommonResponse<Boolean> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        String accountId = security.getAccountId(token);
        if (accountId != null) {
            try {
                response.setData(isPayed(Long.parseLong(requestBody.getOrderId())));
            } catch (Exception e) {
                // Every failure, including an orderId that cannot be parsed as a long, is reported
                // as "order not found" (404).
                response.setError(new com.zalvolor.series.common.api.Error("404", "订单不存在"));
            }
        } else
            response.setError(ErrorCode.SYS_NO_LOGIN);

        return response;
    }
}
