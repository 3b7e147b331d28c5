/*
 * Returns a logged-in user's drop value. The value is cached in Redis under dropValue:<accountId>
 * for 30 minutes. When the cache is missing or about to expire, it falls back to IUserInfoService,
 * which reads the database. execute only checks the token and wraps the value in the response.
 */
package com.zalvolor.cloudrender.service.personalcenter.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.personalcenter.IFlushDropService;
import com.zalvolor.cloudrender.service.personalcenter.IUserInfoService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 刷新用户显现用户流量
 * </p>
 *
 */
@Service
public class FlushDropServiceImpl implements IFlushDropService {

	@Autowired
	RedisTemplate redisTemplate;

	@Autowired
	Security security;
	@Autowired
	IUserInfoService iUserInfoService;

	@Override
	public GenricCommonResponse<String> execute(HttpServletRequest request, String token, TokenRequest requestBody) {
		String accountId = security.getAccountId(token);
		GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);

		if (accountId == null) {
			response.setError(ErrorCode.SYS_NO_LOGIN);
		} else {
			//返回用户流量
			response.setData(getUserDropValue(accountId));
		}
		return response;
	}

	@Override
	public String getUserDropValue(String accountId) {

		String redisKey = REDISKEY_PREFIX + accountId;
		String dropValue = null;
		// A key with 2 seconds or less left is handled as expired, and so is a missing key, for
		// which Redis reports a negative TTL. This way a read does not race the expiry.
		if (redisTemplate.getExpire(redisKey, TimeUnit.SECONDS) > 2) {
			//未超时
			dropValue = (String) redisTemplate.opsForValue().get(redisKey);
		} else {
			//超时
			synchronized (redisKey) {
				//二次判断
				if (redisTemplate.getExpire(redisKey, TimeUnit.SECONDS) > 2) {
					dropValue = (String) redisTemplate.opsForValue().get(redisKey);
				}
				if (dropValue == null) {
					//从数据库更新流量数据
					dropValue = iUserInfoService.getUserDropValue(accountId);
					// A null value from the service is not cached, so the next call queries the
					// database again.
					if (dropValue != null) {
						redisTemplate.opsForValue().set(redisKey, dropValue, REDIS_TIMEOUT, TimeUnit.MINUTES);
					}
				}
			}
		}

		return dropValue;
	}


}
