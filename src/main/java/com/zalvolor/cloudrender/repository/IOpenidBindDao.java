/*
 * Reads and writes the link between an account id and an openId. It can look up either side from
 * the other, and saves and updates return Integer results.
 */
package com.zalvolor.cloudrender.repository;

import org.apache.ibatis.annotations.Param;

public interface IOpenidBindDao {
    public String findAccountByOpenId(@Param("openId") String openId);

    public Integer updateAccountByOpenId(@Param("accountId") String accountId,@Param("openId") String openId);
    public Integer saveInfo(@Param("accountId") String accountId,@Param("openId") String openId);
    public String findOpenIdByAccountId(@Param("accountId") String accountId);
}
