/*
 * Loads a user's settings, creating and saving defaults the first time, and adds the WeChat and QQ
 * binding flags before returning them. execute resolves the account from the token.
 * findUserSettingInfoByAccountId then reads the settings under a per-account distributed lock,
 * falling back to initUserSeting plus setUserSettingDo when none exist. parseBindInfo fills in the
 * binding flags and a default max version. Errors from loading or saving come back as a 500 error
 * carrying the exception message.
 */
package com.zalvolor.cloudrender.service.personalcenter.impl;

import com.zalvolor.cloudrender.components.DistributedLock;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.UserSettingDo;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;
import com.zalvolor.cloudrender.repository.IPersonalCenterDao;
import com.zalvolor.cloudrender.service.personalcenter.IFindUserSettingService;
import com.zalvolor.series.common.StringUtil;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 查找用户设置信息
 * </p>
 *
 */
@Service
public class FindUserSettingServiceImpl implements IFindUserSettingService {

	@Autowired
	private Security security;

	/**
	 * IPersonalCenterDao
	 */
	@Autowired
	private IPersonalCenterDao personalCenterDao;

	/**
	 * 锁
	 */
	@Autowired
	private DistributedLock distributedLock;

	@Override
	public UserSettingInfo initUserSeting(String accountId) {
		return new UserSettingInfo(
				accountId, false, false
				, DEFAULT_DOWNPATH, "3Dmax2014", true, true
				, true, false, "2.0");
	}

	@Override
	public void setUserSettingDo(UserSettingInfo userSeting) throws Exception {

		// Creation and update timestamps share one instant because this path inserts a new record.
		Date now = new Date();
		Byte one = 1;
		Byte zero = 0;

		// The render timeout string is stored as tenths in an int, so "2.0" becomes 20 and "2.5"
		// becomes 25; each boolean flag becomes byte 1 or 0.
		UserSettingDo userSettingDo = new UserSettingDo(
				userSeting.getAccountId(),
				userSeting.getDownloadPath(),
				userSeting.getMaxVersion(),
				(userSeting.getAutoDownload() ? one : zero),
				(userSeting.getAutoStart() ? one : zero),
				(userSeting.getClientRemind() ? one : zero),
				(userSeting.getWechatRemind() ? one : zero),
				(int) (Float.parseFloat(userSeting.getRenderTimeout()) * 10),
				now, now);
		try {
			personalCenterDao.saveUserSetting(userSettingDo);
		} catch (Exception e) {
			// The DAO exception is replaced by a fixed message, which execute later returns to the
			// client.
			throw new Exception("数据异常，请稍后重试");
		}
	}

	@Override
	public void parseBindInfo(UserSettingInfo userSeting) {
		//处理最高版本
		if("".equals(StringUtil.null2String(userSeting.getMaxVersion()))){
			userSeting.setMaxVersion("3Dmax2014");
		}

		List<Integer> thirdPartTypes = personalCenterDao.findthirdPartTypeByAccountId(userSeting.getAccountId());
		// Only ever sets flags to true: type 0 marks a WeChat binding and 1 a QQ binding. Other
		// types, and a null or empty list, leave the flags as they were.
		if(thirdPartTypes != null && thirdPartTypes.size() > 0) {
			for (Integer thirdPart : thirdPartTypes) {
				if (thirdPart == 0) {
					userSeting.setBindWechat(true);
				}
				if (thirdPart == 1) {
					userSeting.setBindQq(true);
				}
			}
		}
	}

	@Override
	public UserSettingInfo findUserSettingInfoByAccountId(String accountId) throws Exception {

		//分布式锁
		String lockName = "findUserSetting:" + accountId;
		// The lock serializes the read-then-insert per account, so concurrent first requests for
		// one account do not each insert a default record.
		String identifier = distributedLock.lockDefault(lockName);
		UserSettingInfo userSetting;
		try {
			userSetting = personalCenterDao.findUserSetingByAccountId(accountId);
			if (userSetting == null) {
				userSetting = initUserSeting(accountId);
				setUserSettingDo(userSetting);
			}
		} finally {
			// Released in finally, so a failed save still frees the lock; the exception then
			// propagates to execute.
			distributedLock.unlock(lockName, identifier);
		}
		return userSetting;
	}
	@Override
	public GenricCommonResponse<UserSettingInfo> execute(HttpServletRequest request, String token, TokenRequest requestBody) {

		String accountId = security.getAccountId(token);
		// 用户是否已经登录
		if (accountId == null) {
			return new GenricCommonResponse<>(ErrorCode.SYS_NO_LOGIN);
		}

		GenricCommonResponse<UserSettingInfo>  response = new GenricCommonResponse<>(ErrorCode.SUCCESS);

		UserSettingInfo userSeting = null ;
		try {
			userSeting = findUserSettingInfoByAccountId(accountId);
		} catch (Exception e) {
			response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
		}
		// After an error userSeting stays null, so binding parsing is skipped and the response
		// carries null data next to the error.
		if (userSeting != null) {
			parseBindInfo(userSeting);
		}

		response.setData(userSeting);
		return response;
	}
}
