/*
 * Records one farm job of a task: the job id, the task it belongs to, a status code, the job
 * state, a remark and the job's creation, start and end times.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 渲染作业日志：status 为作业状态，首次轮询前为 null
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaskLogDo {
    private Integer id;
    private String jobId;
    private Long taskId;
    private Integer statusCode;
    private Integer status;
    private String remark;
    private Date createTime;
    private Date startTime;
    private Date endTime;
}
