/*
 * Bundles the settings shown on a task's detail page as one Lombok data object: renderer,
 * resolution, camera, output format, channel flags, gamma, photon mode and render mode. It is
 * built either empty or from all fourteen fields in declaration order.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 描述：任务详情页实体
 */
@Data
@ApiModel("任务详情返回信息")
@AllArgsConstructor
@NoArgsConstructor
public class TaskDetailInfo {
    @ApiModelProperty(value = "任务单号",example = "626704275535704065")
    private String taskId;

    @ApiModelProperty(value = "任务名",example = "张三的任务")
    private String title;

    @ApiModelProperty(value = "提交人",example = "张三")
    private String creatorName;

    @ApiModelProperty(value = "渲染器",example = "Vary adv 3.00.03")
    private String machine;

    @ApiModelProperty(value = "分辨率",example = "640*640")
    private String resolution;

    @ApiModelProperty(value = "相机",example = "Cammer001")
    private String cammer;

    /**
     * The Boolean flags here and below are boxed, so each can be null as well as true or false,
     * and unboxing a null one throws a NullPointerException.
     */
    @ApiModelProperty(value = "全景模式",example = "false")
    private Boolean openPanoramic;

    @ApiModelProperty(value = "出图格式",example = "84.tif")
    private String picFormat;

    @ApiModelProperty(value = "色彩通道",example = "false")
    private Boolean colorChannel;

    @ApiModelProperty(value = "材质通道",example = "false")
    private Boolean materialChannel;

    @ApiModelProperty(value = "AO图",example = "false")
    private Boolean aOpic;

    /**
     * Gamma is a Double, which fits the decimal example 0.01, and it stays null until it is set.
     */
    @ApiModelProperty(value = "输出gamma值",example = "0.01")
    private Double gamma;

    @ApiModelProperty(value = "光子模式",example = "先渲光子（100%）")
    private String photonMode;

    @ApiModelProperty(value = "渲染模式",example = "经济")
    private String pattern;

}
