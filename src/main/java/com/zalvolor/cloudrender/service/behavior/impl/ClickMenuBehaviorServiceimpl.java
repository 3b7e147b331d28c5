/*
 * Handles a menu click without doing any work in the method body: execute ignores its inputs and
 * always returns success with true. The only other logic attached to it is its @BehaviorLog
 * annotation of the click-menu type.
 */
package com.zalvolor.cloudrender.service.behavior.impl;

import com.zalvolor.cloudrender.annotation.BehaviorLog;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.entity.dto.ClickMenuRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service("clickMenuBehaviorServiceimpl")
public class ClickMenuBehaviorServiceimpl implements IBaseService<Boolean, ClickMenuRequest> {
    /**
     * behvVal gives the request field name menuName with isValField set to true, unlike the open
     * and close client handlers, which pass the shared default value.
     */
    @Override
    @BehaviorLog(bhvType = BehaviorConstant.BehvType.CLICK_MENU,behvVal = "menuName",isValField = true)
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, ClickMenuRequest o) {
        return new GenricCommonResponse(ErrorCode.SUCCESS,true);
    }
}
