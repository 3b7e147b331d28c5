/*
 * Contract for finishing a task: record its end time and status, charge the account and notify the
 * user. reward does nothing by default.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.TaskDo;

import java.util.Date;

public interface ITaskCompleteService {
    void execute(Long taskId, Date endTime, Boolean status);

    Integer updateTask(TaskDo taskDo, Date endTime, Boolean status);

    void consumDrop(String accountId, Long taskId, Integer count);

    default void reward(String creator, Long taskId) {
    }

    void remindUser(TaskDo taskDo) throws Exception;
}
