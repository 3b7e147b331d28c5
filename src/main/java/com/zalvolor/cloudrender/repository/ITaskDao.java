/*
 * Data access for render tasks through their life. It saves a task and its child tasks, pages and
 * counts them by account and filter, and moves status through start and completion. It also logs
 * batch compute jobs so they can be found by job id and counted per task and status code.
 */
package com.zalvolor.cloudrender.repository;

import com.aliyuncs.batchcompute.model.v20151111.CreateJobResponse;
import com.zalvolor.cloudrender.entity.JobStatus;
import com.zalvolor.cloudrender.entity.TaskChildDo;
import com.zalvolor.cloudrender.entity.TaskDo;
import com.zalvolor.cloudrender.entity.TaskLogDo;
import com.zalvolor.cloudrender.entity.dto.PaginationRequset;
import com.zalvolor.cloudrender.entity.dto.TaskFilterCondition;
import com.zalvolor.cloudrender.entity.vo.CreateTaskResponse;
import com.zalvolor.cloudrender.entity.vo.TaskInfo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ITaskDao {
    public TaskDo findTaskByCreatorAndTaskId(@Param("creator") String accountId, @Param("taskId") Long taskId);

    public Integer countTaskInRender(@Param("accountId") String accountId);

    public TaskDo findTaskByTaskId(@Param("taskId") Long taskId);

    public List<TaskChildDo> findTaskChidLists(@Param("taskId") Long taskId);

    public Integer updateTaskIsDeleted(@Param("taskId") Long taskId, @Param("isDeleted") Short isDeleted);

    /**
     * Paging arrives both as explicit startRow and pageSize and as the pagination object, and the
     * SQL sees all three under these names.
     */
    public List<TaskInfo> findTaskByCondition(@Param("accountId") String accountId, @Param("startRow") Integer startRow, @Param("pageSize") Integer pageSize,@Param("pagination") PaginationRequset pagination);

    public Integer countTaskByCondition(@Param("accountId") String accountId,@Param("filter") TaskFilterCondition filter);

    public Integer saveTask(TaskDo task);

    /**
     * The child rows go as one list named taskChilds, so the mapped SQL can iterate and insert
     * them in one call.
     */
    public Integer saveTaskChild(@Param("taskChilds") List<TaskChildDo> childTasks);

    public Integer updateTaskStatus(@Param("taskId") Long taskId,@Param("status") Short status);

    public Integer startRenderTask(@Param("taskId") Long taskId,@Param("now") Date now);

    /**
     * The batch compute job creation response is passed whole, so the SQL reads its fields
     * directly.
     */
    public Integer saveTaskLog(@Param("response") CreateJobResponse response,@Param("taskId") Long taskId,@Param("remark")String remark);

    public TaskLogDo findJobInfoByJobId(@Param("jobId")String jobId,@Param("statusCode")Integer statusCode);

    public Integer updateJobStatus(@Param("jobStatus") JobStatus jobStatus);

    public Integer countJobByTaskAndStatusCode(@Param("taskId") Long taskId,@Param("statusCode") Integer statusCode);

    /**
     * The endTime argument is bound under the name renderTime, and the SQL must use that name.
     */
    public Integer completeTask(@Param("taskId") Long taskId,@Param("status") Short status,@Param("cost") Integer cost,@Param("renderTime") Date endTime);

    public List<CreateTaskResponse> findNeedUpLoadTask(@Param("accountId") String accountId);
}
