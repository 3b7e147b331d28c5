/*
 * Request body that carries an array of task ids, together with the fields it inherits from
 * TokenRequest.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("批量任务id请求实体")
@Data
public class BathTaskRequest extends TokenRequest {

    @ApiModelProperty("任务id数组")
    String[] taskIds;
}
