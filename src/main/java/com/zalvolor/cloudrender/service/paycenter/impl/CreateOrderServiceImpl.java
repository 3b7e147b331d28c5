/*
 * Creates a payment order for a logged-in account. The package is looked up to copy its prices and
 * drop value, an id is taken from the primary key service, and the row is saved. The order's
 * status is then cached in Redis for 30 minutes under the prefix that the status check and the
 * pay-success flow also use. The caller gets back the order id as a string and the real price.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.components.ControllerComponent;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.PayOrderDo;
import com.zalvolor.cloudrender.entity.dto.CreateOrderRequest;
import com.zalvolor.cloudrender.entity.vo.OrderInfo;
import com.zalvolor.cloudrender.entity.vo.OrderPackageInfo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.ICreateOrderService;
import com.zalvolor.cloudrender.service.primiarykey.PrimaryKeyLongService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CreateOrderServiceImpl implements ICreateOrderService {

    @Autowired
    private Security security;

    @Autowired
    private ControllerComponent controllerComponent;

    @Autowired
    private IPayCenterDao payCenterDao;

    @Autowired
    private PrimaryKeyLongService primaryKeyLongService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public OrderInfo createOrder(String accountId, CreateOrderRequest requestBody, String ipAddress) throws Exception {
        // An unknown packageId stops creation before any id is taken or any row is written.
        OrderPackageInfo orderInfo = payCenterDao.findOrderInfoByPackageId(requestBody.getPackageId());
        if (orderInfo == null)
            throw new Exception("该套餐类型不存在");
        Long orderId = primaryKeyLongService.getPrimarKey();

        PayOrderDo payOrderDo = new PayOrderDo(null, orderId, accountId, requestBody.getPackageId().shortValue(), orderInfo.getOrgPrice(), orderInfo.getRealPrice(), (short) 0, orderInfo.getDropValue(), (byte) 0, null, new Date(), null,ipAddress);

        // The id is returned as a string, the form that the QR-code services later parse back with
        // Long.parseLong.
        OrderInfo res = new OrderInfo(orderId + "", payOrderDo.getRealPrice());

        try {
            payCenterDao.savePayOrder(payOrderDo);
            // Seeding the cache lets the status check answer from Redis right away without reading
            // the database.
            redisTemplate.opsForValue().set(ICreateOrderService.REDIS_PREFIX + orderId, payOrderDo.getStatus(), REDIS_TIMEOUT, TimeUnit.MINUTES);
        } catch (Exception e) {
            // Any failure of the save or of the cache write replaces the original exception with
            // the same generic message, so the caller cannot tell which step failed.
            throw new Exception("订单生成异常");
        }
        return res;
    }

    @Override
    public GenricCommonResponse<OrderInfo> execute(HttpServletRequest request,String token, CreateOrderRequest requestBody) {

        // A token that resolves to no account gets SYS_NO_LOGIN, and no order is created.
        String accountId = security.getAccountId(token);
        if (accountId != null) {
            GenricCommonResponse<OrderInfo> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);

            try {
                String address = controllerComponent.getIpByRequest(request);
                response.setData(createOrder(accountId, requestBody, address));
            } catch (Exception e) {
                response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
            }
            return response;
        } else
            return new GenricCommonResponse<>(ErrorCode.SYS_NO_LOGIN);
    }
}
