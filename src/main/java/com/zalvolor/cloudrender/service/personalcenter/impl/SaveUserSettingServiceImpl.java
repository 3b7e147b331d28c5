/*
 * Saves a logged-in user's settings. execute resolves the account from the token,
 * transfUserSetting converts the request into a UserSettingDo, and saveUserSetting updates it
 * through IPersonalCenterDao. The response holds true on success and a 500 error with a fixed
 * message if the update fails. When the token gives no account, it returns SYS_NO_LOGIN with
 * false.
 */
package com.zalvolor.cloudrender.service.personalcenter.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.UserSettingDo;
import com.zalvolor.cloudrender.entity.dto.SaveUserSettingRequest;
import com.zalvolor.cloudrender.repository.IPersonalCenterDao;
import com.zalvolor.cloudrender.service.personalcenter.ISaveUserSettingService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 保存用户设置
 * </p>
 *
 */
@Service
public class SaveUserSettingServiceImpl implements ISaveUserSettingService {
	@Autowired
	private Security security;

	/**
	 * IPersonalCenterDao接口
	 */
	@Autowired
	private IPersonalCenterDao personalCenterDao;

	@Override
	public UserSettingDo transfUserSetting(String accountId, SaveUserSettingRequest settingRequest) {

		Byte one = 1;
		Byte zero = 0;
		// Render timeout is stored in tenths, so 1.5 becomes 15, and each flag becomes byte 1 or
		// 0. Create time stays null while update time is set to now, matching an update of an
		// existing row.
		return new UserSettingDo(
				accountId,
				settingRequest.getDownloadPath(),
				settingRequest.getMaxVersion(),
				(settingRequest.getAutoDownload() ? one : zero),
				(settingRequest.getAutoStart() ? one : zero),
				(settingRequest.getClientRemind() ? one : zero),
				(settingRequest.getWechatRemind() ? one : zero),
				((int)(settingRequest.getRenderTimeout() * 10)),
				null,
				new Date()
				);
	}

	@Override
	public void saveUserSetting(UserSettingDo userSettingDo) throws Exception {
		try{
			personalCenterDao.updateUserSetting(userSettingDo);
		}catch (Exception e){
			// The DAO exception is swapped for a fixed message, which execute places in the 500
			// error.
			throw new Exception("数据保存出错，请稍后重试");
		}

	}

	@Override
	public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, SaveUserSettingRequest requestBody) {
		String accountId = security.getAccountId(token);
		if (accountId != null) {
			GenricCommonResponse<Boolean> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
			UserSettingDo userSettingDo = transfUserSetting(accountId,requestBody);
			try {
				saveUserSetting(userSettingDo);
				response.setData(true);
			}catch (Exception e){
				response.setError(new com.zalvolor.series.common.api.Error("500",e.getMessage()));
			}
			return response;
		} else {
			return new GenricCommonResponse<>(ErrorCode.SYS_NO_LOGIN, false);
		}
	}
}
