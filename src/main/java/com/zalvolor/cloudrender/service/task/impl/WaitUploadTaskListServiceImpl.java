/*
 * Returns the tasks still waiting for upload for the account identified by the token, as
 * CreateTaskResponse items loaded by taskDao.findNeedUpLoadTask.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.dto.TokenRequest;
import com.zalvolor.cloudrender.entity.vo.CreateTaskResponse;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("waitUploadTaskListServiceImpl")
public class WaitUploadTaskListServiceImpl implements IBaseService<List<CreateTaskResponse>, TokenRequest> {

    @Autowired
    private ITaskDao taskDao;
    @Autowired
    private Security security;

    @Override
    public GenricCommonResponse<List<CreateTaskResponse>> execute(HttpServletRequest request,
                                                                  String token,
                                                                  TokenRequest requestBody) {
        String accountId = security.getAccountId(token);
        // The response starts as SUCCESS with no data, and each branch below either sets an error
        // or fills in the data.
        GenricCommonResponse<List<CreateTaskResponse>> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        if (accountId == null) {
            // Without a resolved account the DAO is never queried and no data is set.
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            List<CreateTaskResponse> taskList = taskDao.findNeedUpLoadTask(accountId);
            // A null result from the DAO is replaced with an empty list, so a logged-in caller
            // receives a list in data even when nothing is waiting.
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
            response.setData(taskList);
        }
        return response;
    }
}
