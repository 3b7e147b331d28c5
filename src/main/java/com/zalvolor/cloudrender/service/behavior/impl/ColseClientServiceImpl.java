/*
 * Handles a client close call: execute ignores the request, token and TokenRequest and always
 * returns success with true. The only other logic attached is its @BehaviorLog annotation of the
 * close-client type.
 */
package com.zalvolor.cloudrender.service.behavior.impl;

import com.zalvolor.cloudrender.annotation.BehaviorLog;
import com.zalvolor.cloudrender.config.BehaviorConstant;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service("colseClientServiceImpl")
public class ColseClientServiceImpl implements IBaseService<Boolean, TokenRequest> {
    /**
     * The behavior value is the shared default constant rather than a request field name, as the
     * menu-click handler uses.
     */
    @Override
    @BehaviorLog(bhvType = BehaviorConstant.BehvType.CLOSECLIENT,behvVal = BehaviorConstant.BehvVal.DEFAULT_BEHVVAL)
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token,TokenRequest o) {
        return new GenricCommonResponse(ErrorCode.SUCCESS,true);
    }
}
