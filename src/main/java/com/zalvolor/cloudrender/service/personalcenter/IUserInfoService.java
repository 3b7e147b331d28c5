package com.zalvolor.cloudrender.service.personalcenter;

import com.zalvolor.cloudrender.entity.dto.UserInfoRequest;
import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * <p>
 * 获取用户基本信息接口
 * </p>
 *
 */
public interface IUserInfoService extends IBaseService<UserBaseInfo, UserInfoRequest> {
	/**
	 * 根据AccountId获取用户基本信息对象
	 * @param accountId
	 * @param showAll 是否显示全部信息
	 * @return
	 */
	UserBaseInfo getUserInfo(String accountId,Boolean showAll);

	/**
	 * 解析UserBaseInfo填充缺少字段的信息
	 * @param userBaseInfo
	 */
	void parseUserBaseInfo(UserBaseInfo userBaseInfo);

	/**
	 * 根据AccountId获取用户流量
	 * @param accountId
	 * @return
	 */
	String getUserDropValue(String accountId);
}
