/*
 * Download addresses for one task's result files, one URL per file, with the task id returned as a
 * string.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("任务下载地址")
public class TaskDownloadUrlResponse {
    @ApiModelProperty(value = "任务id", example = "631878654221496320")
    private String taskId;

    @ApiModelProperty("结果文件地址")
    private List<String> urlList;
}
