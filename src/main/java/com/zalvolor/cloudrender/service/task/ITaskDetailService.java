/*
 * Task detail service: an IBaseService for a TaskBaseRequest, plus lookup of one task's detail by
 * account and string task id.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.dto.TaskBaseRequest;
import com.zalvolor.cloudrender.entity.vo.TaskDetailInfo;
import com.zalvolor.cloudrender.service.IBaseService;

public interface ITaskDetailService extends IBaseService<TaskDetailInfo, TaskBaseRequest> {
    TaskDetailInfo getTaskDetailByTaskId(String accountId, String taskId) throws Exception;
}
