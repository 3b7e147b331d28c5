/*
 * Contract for checking whether an order is paid, exposed both as a request handler and as a
 * direct check by order id.
 */
package com.zalvolor.cloudrender.service.paycenter;

import com.zalvolor.cloudrender.entity.dto.CheckOrderStatusRequest;
import com.zalvolor.cloudrender.service.IBaseService;

public interface ICheckOrderStatusService extends IBaseService<Boolean, CheckOrderStatusRequest> {

    /**
     * 判断当前订单是否已经支付
     * @param orderId
     * @return
     * @throws Exception
     */
    Boolean isPayed(Long orderId) throws Exception;
}
