/*
 * Returns the preview URL of one task for the account behind the token. After the login and
 * preview permission checks, it joins ossHost, read from prop/taskoss.properties, with the path
 * that RenderUtil gives for the task id. Any failure, including a non-numeric id, ends as an error
 * with code 500 and its message.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.components.render.RenderUtil;
import com.zalvolor.cloudrender.entity.dto.TaskBaseRequest;
import com.zalvolor.cloudrender.service.IBaseService;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

@Service("preViewUrlServiceImpl")
@PropertySource("classpath:prop/taskoss.properties")
public class PreViewUrlServiceImpl implements IBaseService<String, TaskBaseRequest> {

    @Value("${ossHost}")
    private String ossHost;

    @Autowired
    private ITaskRigthService taskRigthService;

    @Autowired
    private Security security;


    @Override
    public GenricCommonResponse<String> execute(HttpServletRequest request, String token, TaskBaseRequest requestBody) {
        GenricCommonResponse<String> response = new GenricCommonResponse<>(ErrorCode.SUCCESS);
        String accountId = security.getAccountId(token);
        if (accountId == null) {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            try {
                // The id is parsed only for this check; the path below is built from the string
                // exactly as sent. If the check throws, no URL is set.
                taskRigthService.getPreViewRight(accountId, Long.parseLong(requestBody.getTaskId()));
                // This is plain concatenation, so no separator is added between host and path.
                String previewPath = ossHost + RenderUtil.getPreviewPath(requestBody.getTaskId());
                response.setData(previewPath);
            } catch (Exception e) {
                response.setError(new com.zalvolor.series.common.api.Error("500", e.getMessage()));
            }
        }
        return response;
    }
}
