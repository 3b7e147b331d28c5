package com.zalvolor.cloudrender.service.personalcenter;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * <p>
 * 刷新用户显现用户流量
 * </p>
 *
 */
public interface IFlushDropService extends IBaseService<String, TokenRequest> {

	/**
	 * Redis流量储存键名
	 */
	String REDISKEY_PREFIX = "dropValue:";
	/**
	 * Redis流量储存超时时间
	 */
	Long REDIS_TIMEOUT = 30L;

	/**
	 * 根据AccountId获取用户流量
	 * @param accountId
	 * @return
	 */
	String getUserDropValue(String accountId);
}
