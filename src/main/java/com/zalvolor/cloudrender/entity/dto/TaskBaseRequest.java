/*
 * Token request naming one task by a string id; equals and hashCode ignore the inherited token.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("任务id请求实体")
public class TaskBaseRequest extends TokenRequest {

    @ApiModelProperty(value = "任务id", example = "631878654221496320")
    private String taskId;
}
