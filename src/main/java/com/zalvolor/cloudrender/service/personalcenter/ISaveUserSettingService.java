/*
 * Declares the save-settings service: a request is turned into a UserSettingDo by
 * transfUserSetting, which saveUserSetting then persists.
 */
package com.zalvolor.cloudrender.service.personalcenter;

import com.zalvolor.cloudrender.entity.UserSettingDo;
import com.zalvolor.cloudrender.entity.dto.SaveUserSettingRequest;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * <p>
 * 保存用户设置
 * </p>
 *
 */
public interface ISaveUserSettingService extends IBaseService<Boolean, SaveUserSettingRequest> {
	/**
	 * 将前端上传来的数据转化为UserSettingDo
	 * @param accountId
	 * @param settingRequest
	 */
	UserSettingDo transfUserSetting(String accountId, SaveUserSettingRequest settingRequest);
 	/**
 	 * Persists an already converted settings record and throws when the write fails.
 	 */
 	void saveUserSetting(UserSettingDo userSettingDo)throws Exception;
}
