/*
 * Serves a user's basic info. getUserInfo loads it from IAccountDao. When showAll is set and the
 * account state is 1, parseUserBaseInfo adds the drop value, today's sign-in flag from
 * ISignService and a zero voucher value. execute maps a missing user to 404 and any state other
 * than 1 to 302.
 */
package com.zalvolor.cloudrender.service.personalcenter.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.UserInfoRequest;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.repository.IAccountDao;
import com.zalvolor.cloudrender.service.personalcenter.ISignService;
import com.zalvolor.cloudrender.service.personalcenter.IUserInfoService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 获取用户基本信息Service实现
 * </p>
 *
 */
@Service
public class IUserInfoServiceImpl implements IUserInfoService {
	@Autowired
	IAccountDao accountDao;
	@Autowired
	ISignService signService;
	@Autowired
	Security security;

	@Override
	public UserBaseInfo getUserInfo(String accountId, Boolean showAll) {
		UserBaseInfo userBaseInfo = accountDao.findUserBaseInfoByAccountId(accountId);
		// Enrichment is skipped for missing users and for any account state other than 1, so those
		// keep only the DAO fields.
		if (showAll && userBaseInfo != null && userBaseInfo.getAccountState() == 1) {
			//显示全部信息
			parseUserBaseInfo(userBaseInfo);
		}
		return userBaseInfo;
	}

	@Override
	public void parseUserBaseInfo(UserBaseInfo userInfo) {
		userInfo.setDropValue(getUserDropValue(userInfo.getAccountId()));
		userInfo.setHasSign(signService.isSigned(userInfo.getAccountId()));
		//@todo 赠券
		userInfo.setVoucherValue(0);
	}

	@Override
	public GenricCommonResponse<UserBaseInfo> execute(HttpServletRequest request, String token, UserInfoRequest requestBody) {
		String accountId = security.getAccountId(token);
		GenricCommonResponse<UserBaseInfo> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
		if (accountId == null) {
			response.setError(ErrorCode.SYS_NO_LOGIN);
		} else {
			UserBaseInfo user = getUserInfo(accountId, requestBody.getShowAll());
			if (user == null) {
				response.setError(new com.zalvolor.series.common.api.Error("404", "未找到该用户"));
			} else if (user.getAccountState() != 1) {
				response.setError(new com.zalvolor.series.common.api.Error("302", "账号异常"));
			}
			// The user object is attached even when the 302 error was set; for 404 the data is
			// null.
			response.setData(user);
		}
		return response;
	}

	@Override
	public String getUserDropValue(String accountId) {
		Integer dropNum = accountDao.findUserDrop(accountId);
		if(dropNum!=null){
			// The stored integer holds tenths: 125 gives "12.5" and 120 gives "12.0". setScale(1)
			// pads the exact quotient, which never needs rounding when dividing an integer by 10.
			BigDecimal result = new BigDecimal(dropNum);
			return result.divide(new BigDecimal(10)).setScale(1).toString();
		}
		// No stored drop yields "0", not "0.0".
		return "0";
	}
}
