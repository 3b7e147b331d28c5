/*
 * Stores a user's advice text for the account behind the request token. execute resolves the
 * account and reports SYS_NO_LOGIN when there is none. Otherwise it calls saveAdvice, which writes
 * an AdviceDo through ISystemDao. Any storage failure comes back as an error with code 500 and the
 * message from saveAdvice.
 */
package com.zalvolor.cloudrender.service.system.impl;

import com.zalvolor.cloudrender.components.DistributedLock;
import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.AdviceDo;
import com.zalvolor.cloudrender.entity.dto.SubmitAdviceRequest;
import com.zalvolor.cloudrender.repository.ISystemDao;
import com.zalvolor.cloudrender.service.system.ISubmitAdviceService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SumbitAdviceServiceImpl implements ISubmitAdviceService {

    @Autowired
    private Security security;

    @Autowired
    private ISystemDao systemDao;

    @Autowired
    DistributedLock distributedLock;

    @Override
    public void saveAdvice(String accountId, String adviceContent) throws Exception {
        // The id is left null, and the timestamp is the current time at the moment of the call.
        AdviceDo adviceDo = new AdviceDo(null, accountId, adviceContent, new Date());
        try {
            systemDao.saveAdvice(adviceDo);
        } catch (Exception e) {
            // Every DAO exception is replaced by one generic retry message, so the original cause
            // is not passed up.
            throw new Exception("网络异常，请稍后重试");
        }
    }

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, SubmitAdviceRequest requestBody) {
        String accountId = security.getAccountId(token);
        // The response starts as success with no data, and only an error is ever added, so a saved
        // advice returns no Boolean value.
        GenricCommonResponse<Boolean> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        if (accountId != null) {
            try {
                this.saveAdvice(accountId, requestBody.getAdviceContent());
            } catch (Exception e) {
                response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
            }
        } else {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        }
        return response;
    }
}
