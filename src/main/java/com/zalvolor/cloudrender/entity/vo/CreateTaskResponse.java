/*
 * Carries the reply to task creation: the new task id, plus a max file name and a local path, as
 * three strings. Lombok supplies the accessors and both constructors.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@ApiModel("创建任务响应实体")
@AllArgsConstructor
@NoArgsConstructor
public class CreateTaskResponse {

    @ApiModelProperty(value = "任务id", example = "631878654221496320")
    private String taskId;

    @ApiModelProperty(value = "需要重命名的max文件名", example = "anam.max")
    private String maxFileName;

    @ApiModelProperty(value = "本地文件路径", example = "E:\\programdata\\")
    private String maxLocalPath;

}
