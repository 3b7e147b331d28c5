/*
 * Carries one row of the paginated task list sent to the client. Lombok @Data supplies the
 * accessors, and the Swagger annotations only document the fields. Cost and render time arrive as
 * text that is already formatted, such as "2.00", rather than as numbers.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 任务列表中的一条任务
 */
@Data
@ApiModel("任务列表信息")
public class TaskInfo {
    @ApiModelProperty(value = "任务id", example = "631878654221496320")
    private String taskId;

    @ApiModelProperty(value = "任务名", example = "室内卧室渲染")
    private String name;

    @ApiModelProperty(value = "任务状态", example = "7")
    private Integer status;

    @ApiModelProperty(value = "渲染模式", example = "经济模式")
    private String pattern;

    @ApiModelProperty(value = "费用（渲点）", example = "2.00")
    private String cost;

    @ApiModelProperty(value = "渲染时长（分钟）", example = "12.0")
    private String renderTime;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("渲染开始时间")
    private Date rendStartTime;

    @ApiModelProperty("渲染结束时间")
    private Date rendEndTime;
}
