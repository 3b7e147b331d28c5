/*
 * Produces download URLs for a batch of tasks. execute resolves the account and calls
 * getFileUrlsByTaskId for each id. That method checks the download right, loads the task's child
 * output rows and joins the configured host, the output root and each row's document path. Ids
 * that fail for any reason are skipped, so the response holds only the tasks that yielded URLs.
 */
package com.zalvolor.cloudrender.service.task.impl;

import com.zalvolor.cloudrender.components.Security;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.dto.BathTaskRequest;
import com.zalvolor.cloudrender.entity.vo.TaskDownloadUrlResponse;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskDownloadUrl;
import com.zalvolor.cloudrender.service.task.ITaskRigthService;
import com.zalvolor.series.common.api.ErrorCode;
import com.zalvolor.series.common.api.GenricCommonResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

/**
 * ossUrl
 **/
@Service
@PropertySource("classpath:prop/taskoss.properties")
public class TaskDownloadUrlImpl implements ITaskDownloadUrl {

    /**
     * Both values come from taskoss.properties and are concatenated as they are, so any separating
     * slash must be part of them or of the document path.
     */
    @Value("${outputRootPath}")
    private String outputRootPath;

    @Value("${ossHost}")
    private String ossHost;

    @Autowired
    private ITaskRigthService taskRigthService;

    @Autowired
    private ITaskDao taskDao;

    @Autowired
    private Security security;

    @Override
    public TaskDownloadUrlResponse getFileUrlsByTaskId(Long taskId, String accountId) throws Exception {
        taskRigthService.getDownLoadRight(accountId, taskId);
        List<TaskChildDo> taskChidLists = taskDao.findTaskChidLists(taskId);
        if (taskChidLists == null || taskChidLists.size() == 0) {
            throw new Exception("未有输出文件");
        }
        TaskDownloadUrlResponse ret = new TaskDownloadUrlResponse(taskId + "", new ArrayList<>());
        for (TaskChildDo taskChildDo : taskChidLists) {
            // The three parts are joined without separators, so "h/" + "out/" + "a.png" gives
            // "h/out/a.png", one URL per child row in the order the DAO returns them.
            ret.getUrlList().add(ossHost + outputRootPath + taskChildDo.getDocPath());
        }
        return ret;
    }


    @Override
    public GenricCommonResponse<List<TaskDownloadUrlResponse>> execute(HttpServletRequest request, String token, BathTaskRequest requestBody) {
        GenricCommonResponse<List<TaskDownloadUrlResponse>> response = new GenricCommonResponse<List<TaskDownloadUrlResponse>>(ErrorCode.SUCCESS);
        String accountId = security.getAccountId(token);
        if (accountId == null) {
            response.setError(ErrorCode.SYS_NO_LOGIN);
        } else {
            List<TaskDownloadUrlResponse> urlList = new ArrayList<>();
            // A missing id list is an error, while an empty list yields success with an empty data
            // list.
            if (requestBody.getTaskIds() == null) {
                response.setError(new com.zalvolor.series.common.api.Error("500", "任务id不能为空"));
                return response;
            }
            for (String taskId : requestBody.getTaskIds()) {
                // Each id is handled on its own; a bad number, a failed right check or a task
                // without outputs is dropped without affecting the other ids or the response code.
                try {
                    TaskDownloadUrlResponse urlResponse =
                            getFileUrlsByTaskId(Long.parseLong(taskId), accountId);
                    if (urlResponse.getUrlList().size() != 0)
                        urlList.add(urlResponse);
                } catch (Exception e) {
                }
            }
            response.setData(urlList);
        }
        return response;
    }
}
