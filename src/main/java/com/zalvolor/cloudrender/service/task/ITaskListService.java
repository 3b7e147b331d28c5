/*
 * Task list service: returns a page of TaskInfo for an account under TaskFilterCondition filters.
 * It has helpers for the total count, the time between two dates, a cost string per task,
 * post-processing of listed tasks and the unit price.
 */
package com.zalvolor.cloudrender.service.task;

import com.zalvolor.cloudrender.entity.dto.PaginationRequset;
import com.zalvolor.cloudrender.entity.dto.TaskFilterCondition;
import com.zalvolor.cloudrender.entity.vo.PaginationResponse;
import com.zalvolor.cloudrender.entity.vo.TaskInfo;
import com.zalvolor.cloudrender.service.IBaseService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ITaskListService extends IBaseService<PaginationResponse<TaskInfo>, PaginationRequset<TaskFilterCondition>> {

    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * this one map; it starts empty here.
     */
    static Map<String, String> PATTERNMAP = new HashMap<>();

    List<TaskInfo> getTaskList(String accountId, PaginationRequset<TaskFilterCondition> requestBody);

    BigDecimal countTimeDifference(Date startTime, Date endTime);

    String countCostByTaskInfo(TaskInfo task, Date endTime);

    void parseTask(List<TaskInfo> tasklist);

    Integer countTotal(String accountId, PaginationRequset<TaskFilterCondition> requestBody);

    String getUnitPrice();
}
