/*
 * Filters a task list by name keyword and status code, for example 7 for a finished render under
 * TaskDo's codes.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("任务筛选条件")
public class TaskFilterCondition {

    @ApiModelProperty(value = "任务名称关键字", example = "卧室")
    private String name;

    @ApiModelProperty(value = "任务状态", example = "7")
    private Short status;
}
