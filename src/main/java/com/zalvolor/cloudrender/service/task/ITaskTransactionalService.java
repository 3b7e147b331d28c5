/*
 * Transactional task writes: save a task together with its child rows, and submit a saved task for
 * rendering.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;

import java.util.List;

public interface ITaskTransactionalService {
    Integer saveTask(TaskDo taskDo,  List<TaskChildDo> taskChildDos) throws Exception;

    void submitTask(Long taskId, String accountId) throws Exception;
}
