/*
 * Deletes a batch of tasks for the account behind the token. execute checks login and calls
 * delTask for each id. delTask parses the id, runs the delete permission check, and then sets the
 * task's deleted value to 1 through ITaskDao.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.BathTaskRequest;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.IDelTaskService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DelTaskServiceImpl implements IDelTaskService {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    Security security;

    @Autowired
    ITaskRigthService taskRigthService;

    @Override
    public void delTask(String taskId, String accountId) throws Exception {
        // A non-numeric id throws NumberFormatException here, and execute treats that like any
        // other failure for that id.
        Long taskIdLong = Long.parseLong(taskId);
        // This must come before the update: if it throws, the task is left unchanged. The TaskDo
        // it returns is not needed here.
        taskRigthService.getDelRight(taskIdLong, accountId);
        taskDao.updateTaskIsDeleted(taskIdLong, (short) 1);
    }

    @Override
    public GenricCommonResponse<Boolean> execute(HttpServletRequest request, String token, BathTaskRequest requestBody) {
        String accountId = security.getAccountId(token);
        // Data starts true and is only ever set to false, so an empty id list yields true.
        GenricCommonResponse<Boolean> response = new GenricCommonResponse<>(ErrorCode.SUCCESS, true);
        if (accountId == null) {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            // Ids are deleted independently. A failed id does not stop the others, but the response
            // turns false.
            for (String taskId : requestBody.getTaskIds()) {
                try {
                    this.delTask(taskId, accountId);
                } catch (Exception e) {
                    response.setData(false);
                }
            }
        }
        return response;
    }
}
