/*
 * Task deletion service: an IBaseService taking a batch of task ids, plus delTask for a single id
 * and account.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.dto.BathTaskRequest;
import com.zalvolor.cloudrender.service.IBaseService;

public interface IDelTaskService extends IBaseService<Boolean, BathTaskRequest> {
    void delTask(String taskId, String accountId) throws Exception;
}
