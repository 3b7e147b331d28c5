/*
 * Handles a client open call: execute ignores the request, token and TokenRequest and always
 * returns success with true. The only other logic attached is its @BehaviorLog annotation of the
 * open-client type.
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

@Service("openClientServiceImpl")
public class OpenClientServiceImpl implements IBaseService<Boolean, TokenRequest> {
    /**
     * Like the close handler, this uses the shared default behavior value and does not name a
     * request field.
     */
    @Override
    @BehaviorLog(bhvType = BehaviorConstant.BehvType.OPENCLIENT,behvVal = BehaviorConstant.BehvVal.DEFAULT_BEHVVAL)
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token,TokenRequest r) {
        return new GenricCommonResponse(ErrorCode.SUCCESS,true);
    }
}
