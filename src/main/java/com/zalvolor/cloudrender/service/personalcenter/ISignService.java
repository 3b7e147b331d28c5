package com.zalvolor.cloudrender.service.personalcenter;

import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;

/**
 * <p>
 * 签到服务
 * </p>
 *
 */
public interface ISignService extends IBaseService<String,TokenRequest> {

	/**
	 * 查看该用户今天是否已经签到
	 * @param accountId
	 * @return 已经签到返回true ,没有签到返回false
	 */
	Boolean isSigned(String accountId);

	 void sign(String accountId, String ipAddress)throws Exception;
}
