/*
 * Contract for starting a render: build a RenderParameter from a task, submit it as an Alibaba
 * Cloud BatchCompute job, and run the whole start through execute.
 */
package com.zalvolor.cloudrender.service.task;

import com.aliyuncs.batchcompute.model.v20151111.CreateJobResponse;
import com.zalvolor.cloudrender.entity.RenderParameter;
import com.zalvolor.cloudrender.entity.TaskDo;

public interface ISubmitRenderJobService {

    /**
     * Key prefixes for the locks held per task and per account while a task starts.
     */
    static final String LOCKPREFIX_TASK = "startTaskLock_task:";
    static final String LOCKPREFIX_ACCOUNT = "startTaskLock_account:";

    RenderParameter getParamter(TaskDo taskDo);

    CreateJobResponse submitJob(RenderParameter renderParameter, TaskDo taskDo) throws Exception;

    void execute(TaskDo taskDo) throws Exception;
}
