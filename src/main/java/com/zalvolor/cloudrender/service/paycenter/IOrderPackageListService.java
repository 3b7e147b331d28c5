/*
 * Contract for listing purchasable order packages; the constants are the Redis cache key and its
 * lifetime, which the implementation applies in hours.
 */
package com.zalvolor.cloudrender.service.paycenter;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.OrderPackageInfo;
import com.zalvolor.cloudrender.service.IBaseService;

import java.util.List;

public interface IOrderPackageListService extends IBaseService<List<OrderPackageInfo>, TokenRequest> {

    String REDIS_KEY = "render_orderPackage";
    Long REDIS_TIMEOUT = 24L;
    public List<OrderPackageInfo> getOrderPackageList();
}
