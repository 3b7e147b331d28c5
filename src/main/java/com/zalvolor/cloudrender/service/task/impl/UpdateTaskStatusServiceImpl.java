/*
 * Changes a task's status for the account behind the token. It resolves the account, has
 * taskRigthService.getUpdateStatusRight approve the change, and only then writes the new status
 * through taskDao. The response starts as SUCCESS with true and is switched to an error when no
 * account is found or any step throws.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.TaskStatusRequest;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("updateTaskStatusServiceImpl")
public class UpdateTaskStatusServiceImpl implements IBaseService<Boolean, TaskStatusRequest> {

    @Autowired
    ITaskRigthService taskRigthService;
    @Autowired
    Security security;
    @Autowired
    ITaskDao taskDao;

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, TaskStatusRequest requestBody) {
        String accountId = security.getAccountId(token);
        GenricCommonResponse<Boolean> response = new GenricCommonResponse<>(ErrorCode.SUCCESS, true);
        if (accountId == null) {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            try {
                // A non-numeric task id makes parseLong throw, and the catch below reports that
                // failure.
                Long taskIdLong = Long.parseLong(requestBody.getTaskId());
                // The returned task is not used; this call matters only because it throws on
                // refusal, and it must run before the update so that a refused change is never
                // written.
                taskRigthService.getUpdateStatusRight(accountId, taskIdLong, requestBody.getStatus());
                taskDao.updateTaskStatus(taskIdLong, requestBody.getStatus());
            } catch (Exception e) {
                // Every exception, whether a permission refusal, a parse failure or a DAO failure,
                // becomes error code "500" carrying the exception's own message.
                response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
            }
        }
        return response;
    }
}
