/*
 * Adds a target status to a task request; equals and hashCode cover only status, not the inherited
 * taskId or token.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("更新任务状态请求实体")
public class TaskStatusRequest extends TaskBaseRequest {

    @ApiModelProperty(value = "目标状态：1上传暂停 2上传失败 8下载中 9下载完成 10下载失败", example = "1")
    private Short status;
}
