/*
 * Records a daily sign-in for a logged-in user. execute takes a per-account distributed lock named
 * sign:<accountId> and checks with isSigned whether the latest sign-in falls on today. Only if it
 * does not, sign inserts a record with the request IP; the lock is released in finally. A failed
 * lock acquisition becomes error 503, an existing sign-in error 302, and a failed insert error
 * 500.
 */
package com.zalvolor.cloudrender.service.personalcenter.impl;

import com.zalvolor.cloudrender.components.ControllerComponent;
import com.zalvolor.cloudrender.components.DistributedLock;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.RenderSignDo;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.exception.DisTributeLockException;
import com.zalvolor.cloudrender.repository.IPersonalCenterDao;
import com.zalvolor.cloudrender.service.personalcenter.ISignService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 签到服务实现
 * </p>
 *
 */
@Service
public class SignServiceImpl implements ISignService {

	@Autowired
	private Security security;
	/**
	 * IPersonalCenterDao接口
	 */
	@Autowired
	private IPersonalCenterDao personalCenterDao;
	@Autowired
	private ControllerComponent controllerComponent;

	@Autowired
	private DistributedLock distributedLock;

	@Override
	public Boolean isSigned(String accountId) {
		//查询用户最近签到时间
		Date recentSigDate = personalCenterDao.findRecentByAccountId(accountId);
		if(recentSigDate == null){
			return false;
		}

		Date date = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(date);

		int currentYear = now.get(Calendar.YEAR);
		//当年的第几天
		int currentDay = now.get(Calendar.DAY_OF_YEAR);

		Calendar recentSign = Calendar.getInstance();
		recentSign.setTime(recentSigDate);
		// Compares year and day of year in the default time zone, and both must match: a sign-in
		// on 31 December and a check on 1 January share the day-of-year rule but differ by year,
		// so the result is false.
		if(currentYear == recentSign.get(Calendar.YEAR) && currentDay == recentSign.get(Calendar.DAY_OF_YEAR)){
			return true;
		}
		return false;
	}

	@Override
	public void sign(String accountId, String ipAddress) throws Exception {
		// The id is left null, and the sign time is now, which is the value isSigned later
		// compares against.
		RenderSignDo renderSignDo = new RenderSignDo(null,accountId,new Date(),ipAddress);
		try {
			personalCenterDao.insertSign(renderSignDo);
		}catch (Exception e){
			throw new Exception("签到失败，请稍后重试");
		}

	}

	@Override
	public GenricCommonResponse<String> execute(HttpServletRequest request, String token, TokenRequest requestBody) {
		String accountId = security.getAccountId(token);
		GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
		if (accountId != null) {
			String lockName = "sign:" + accountId;
			try {
				// Holding the lock keeps the check and the insert together, so repeated requests
				// do not add two records for one day.
				String identifier = distributedLock.lockDefault(lockName);
				try {
					if (!isSigned(accountId)) {
						try {
							String ipAddress = controllerComponent.getIpByRequest(request);
							sign(accountId, ipAddress);
						}catch (Exception e){
							response.setError(new com.zalvolor.series.common.api.Error("500",e.getMessage()));
						}

					} else {
						response.setError(new com.zalvolor.series.common.api.Error("302","您已经签过到了"));
					}
				} finally {
					distributedLock.unlock(lockName, identifier);
				}
			} catch (DisTributeLockException e) {
				response.setError(new com.zalvolor.series.common.api.Error("503","请求过于频繁"));
			}
		} else {
			response.setError(ErrorCode.SYS_NO_LOGIN);
		}
		return response;
	}
}
