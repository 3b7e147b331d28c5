package com.zalvolor.cloudrender.service.personalcenter;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * <p>
 * 查找用户设置
 * </p>
 *
 */
public interface IFindUserSettingService extends IBaseService<UserSettingInfo, TokenRequest> {

	/**
	 * 默认下载文件地址
	 */
	String DEFAULT_DOWNPATH = "C:/Users/examplecorp/XuanRan";
	/**
	 * 初始化用户设置信息
	 * @param accountId
	 * @return
	 */
	UserSettingInfo initUserSeting(String accountId);

	/**
	 * 设置用户信息
	 * @param userSeting
	 */
	void setUserSettingDo(UserSettingInfo userSeting)throws Exception;

	/**
	 * 解析绑定信息
	 * @param userSeting
	 */
	void parseBindInfo(UserSettingInfo userSeting);

	/**
	 * 根据AccountId查找用户基本信息
	 * @param accountId
	 * @return
	 */
	UserSettingInfo findUserSettingInfoByAccountId(String accountId)throws Exception;
}
