/*
 * Farm job snapshot that RenderUtil.getJobStatus fills from the job's id, state and times.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 渲染作业状态：0、2 未结束，1 正常结束，其他为异常结束
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class JobStatus {
    private String id;
    /**
     * For example, Stopped gives 3 and an unknown state gives -1.
     */
    private Integer status;
    private Date creationTime;
    private Date startTime;
    private Date endTime;
}
