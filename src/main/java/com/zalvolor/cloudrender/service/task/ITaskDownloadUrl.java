/*
 * Download URL service: it answers a batch of task ids with a list of TaskDownloadUrlResponse, and
 * resolves one task's file URLs by Long id and account.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.dto.BathTaskRequest;
import com.zalvolor.cloudrender.entity.vo.TaskDownloadUrlResponse;
import com.zalvolor.cloudrender.service.IBaseService;

import java.util.List;

public interface ITaskDownloadUrl extends IBaseService<List<TaskDownloadUrlResponse>, BathTaskRequest> {
    TaskDownloadUrlResponse getFileUrlsByTaskId(Long taskId, String accountId) throws Exception;
}
