/*
 * Contract for creating a payment order for a package; the constants form the Redis status key
 * (prefix plus order id) and its timeout, which the implementations apply in minutes.
 */
package com.zalvolor.cloudrender.service.paycenter;

import com.zalvolor.cloudrender.entity.dto.CreateOrderRequest;
import com.zalvolor.cloudrender.entity.vo.OrderInfo;
import com.zalvolor.cloudrender.service.IBaseService;

public interface ICreateOrderService extends IBaseService<OrderInfo, CreateOrderRequest> {

    String REDIS_PREFIX = "payOrderStatus:";
    Long REDIS_TIMEOUT = 30L;

    public OrderInfo createOrder(String accountId, CreateOrderRequest requestBody, String ipAddress) throws Exception;
}
