/*
 * MyBatis mapper for account lookups by key, password, account id and openId. Each @Param name is
 * the placeholder the mapped SQL binds, so renaming one breaks its query.
 */
package com.zalvolor.cloudrender.repository;

import com.zalvolor.cloudrender.entity.vo.UserBaseInfo;

import org.apache.ibatis.annotations.Param;

public interface IAccountDao {
    public UserBaseInfo findUserBaseInfoByKeyAndPassword(@Param("key") String key, @Param("password")String password);

    public String findAccountIdByKey(@Param("key") String key);

    public Integer findUserDrop(@Param("accountId") String accountId);

    public UserBaseInfo findUserByOpenId(@Param("openId") String openId);

    public UserBaseInfo findUserBaseInfoByAccountId(@Param("accountId") String accountId);
}
