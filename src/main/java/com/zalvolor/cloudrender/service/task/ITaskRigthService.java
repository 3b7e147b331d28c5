/*
 * Permission checks for each task action. Each check declares Exception, and all but
 * getCreateTaskRight return the TaskDo. The first three take taskId before accountId and the rest
 * take accountId first, so watch the argument order.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.TaskDo;

public interface ITaskRigthService {

    TaskDo getDelRight(Long taskId, String accountId) throws Exception;

    TaskDo getDetailRight(Long taskId, String accountId) throws Exception;

    TaskDo getRenderRight(Long taskId, String accountId) throws Exception;

    void getCreateTaskRight(String accountId) throws Exception;

    TaskDo getUpdateStatusRight(String accountId, Long taskId, Short targetStatus) throws Exception;

    TaskDo getDownLoadRight(String accountId, Long taskId) throws Exception;

    TaskDo getPreViewRight(String accountId, Long taskId) throws Exception;
}
