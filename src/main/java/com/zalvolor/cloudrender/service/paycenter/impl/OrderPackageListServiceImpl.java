/*
 * Returns the list of order packages, cached in Redis for 24 hours and reloaded from the database
 * when the cache holds nothing or an empty list. The request handler returns the list without
 * reading the token.
 */
package com.zalvolor.cloudrender.service.paycenter.impl;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.OrderPackageInfo;
import com.zalvolor.cloudrender.repository.IPayCenterDao;
import com.zalvolor.cloudrender.service.paycenter.IOrderPackageListService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class OrderPackageListServiceImpl implements IOrderPackageListService {

    @Autowired
    private IPayCenterDao payCenterDao;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public List<OrderPackageInfo> getOrderPackageList() {
        List<OrderPackageInfo> orderPackage = (List<OrderPackageInfo>) redisTemplate.opsForValue().get(IOrderPackageListService.REDIS_KEY);
        // An empty cached list counts as a miss, the same as an absent one.
        if (orderPackage == null || orderPackage.size() == 0) {
            // The lock is a compile-time string constant, so every call shares it, and refills
            // within one JVM run one at a time.
            synchronized (IOrderPackageListService.REDIS_KEY) {
                orderPackage = (List<OrderPackageInfo>) redisTemplate.opsForValue().get(IOrderPackageListService.REDIS_KEY);
                if (orderPackage == null || orderPackage.size() == 0) {
                    orderPackage = payCenterDao.findOrderPackage();
                    // A null result from the DAO becomes an empty list, so callers never receive
                    // null.
                    if (orderPackage == null)
                        orderPackage = new ArrayList<>();
                    // Empty results are not cached, so while the table is empty every call queries
                    // the database.
                    if (orderPackage.size() > 0)
                        redisTemplate.opsForValue().set(IOrderPackageListService.REDIS_KEY, orderPackage, REDIS_TIMEOUT, TimeUnit.HOURS);
                }
            }
        }
        return orderPackage;
    }

    @Override
    public GenricCommonResponse<List<OrderPackageInfo>> execute(HttpServletRequest request,String token, TokenRequest requestBody) {
        GenricCommonResponse<List<OrderPackageInfo>> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        response.setData(getOrderPackageList());
        return response;
    }
}
