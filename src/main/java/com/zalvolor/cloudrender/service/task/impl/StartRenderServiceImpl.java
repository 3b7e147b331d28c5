/*
 * Starts rendering of one task for the caller. It resolves the account from the token, parses the
 * task id, runs the render-right check and then submits the task through the transactional
 * service. The response starts as success with true, and any failure is set as an error on it
 * rather than thrown.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.TaskBaseRequest;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.cloudrender.service.task.ITaskTransactionalService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 开始渲染
 **/
@Service("startRenderServiceImpl")
public class StartRenderServiceImpl implements IBaseService<Boolean, TaskBaseRequest> {

    @Autowired
    ITaskRigthService taskRigthService;

    @Autowired
    Security security;

    @Autowired
    ITaskTransactionalService taskTransactionalService;

    @Autowired
    ITaskDao taskDao;

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, TaskBaseRequest requestBody) {
        String accountId = security.getAccountId(token);
        GenricCommonResponse<Boolean> response = new GenricCommonResponse<Boolean>(ErrorCode.SUCCESS,true);
        // A token that maps to no account ends here with the not-logged-in error, and nothing else
        // is called.
        if(accountId == null){
            response.setError(ErrorCode.SYS_NO_LOGIN);
        }else {
            try {
                Long taskIdLong = Long.parseLong(requestBody.getTaskId());

                // The right check runs before submission, so if it throws, submitTask is never
                // reached.
                taskRigthService.getRenderRight(taskIdLong,accountId);

                taskTransactionalService.submitTask(taskIdLong,accountId);

            }catch (Exception e){
                // A non-numeric task id, a failed right check or a failed submission all end up
                // here as a "500" error carrying the exception message.
                response.setError(new com.zalvolor.series.common.api.Error("500",e.getMessage()));
            }
        }
        return response;
    }
}
