/*
 * Data access for the personal center. It covers an account's most recent sign date, sign inserts,
 * reading, saving or updating user settings, and the list of third-party type codes per account.
 */
package com.zalvolor.cloudrender.repository;

import com.zalvolor.cloudrender.entity.RenderSignDo;
import com.zalvolor.cloudrender.entity.UserSettingDo;
import com.zalvolor.cloudrender.entity.vo.UserSettingInfo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IPersonalCenterDao {
    public Date findRecentByAccountId(@Param("accountId") String accountId);

    public Integer insertSign(RenderSignDo renderSignDo);

    public UserSettingInfo findUserSetingByAccountId(@Param("accountId") String accountId);

    public List<Integer> findthirdPartTypeByAccountId(@Param("accountId") String accountId);

    public Integer saveUserSetting(UserSettingDo userSetingDo);

    public Integer updateUserSetting(UserSettingDo assembly);
}
