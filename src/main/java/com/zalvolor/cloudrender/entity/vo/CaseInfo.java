/*
 * Describes one render-parameter example case for display; every field, numeric ones included, is
 * a String, so values carry units or formats as text. Lombok generates accessors, equals and
 * hashCode, plus an empty constructor and an all-fields constructor whose parameters follow field
 * declaration order.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 渲染参数案例效果信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("案例信息")
public class CaseInfo {
    @ApiModelProperty(value = "标签", example = "厨房")
    private String tag;
    /**
     * Width and height joined by an asterisk, as in 2000*2330.
     */
    @ApiModelProperty(value = "分辨率", example = "2000*2330")
    private String resolution;
    @ApiModelProperty(value = "最小采样", example = "16")
    private String minSampling;
    @ApiModelProperty(value = "自适应数量", example = "0.85")
    private String adaptiveNum;
    @ApiModelProperty(value = "噪波阈值", example = "0.003")
    private String noiseThreshold;
    @ApiModelProperty(value = "全局细分倍增", example = "1.0")
    private String multiplication;
    @ApiModelProperty(value = "预设值", example = "高")
    private String preSetValue;
    @ApiModelProperty(value = "细分", example = "50")
    private String subdivision;
    @ApiModelProperty(value = "差值采样", example = "20")
    private String differenceSampling;
    @ApiModelProperty(value = "灯光缓存", example = "1200")
    private String lightBuffer;
    /**
     * Count plus unit text, as in 96线程, so Integer.parseInt would fail on it.
     */
    @ApiModelProperty(value = "线程数", example = "96线程")
    private String threads;
    @ApiModelProperty(value = "渲染费用", example = "2.8渲点")
    private String rendercost;
    @ApiModelProperty(value = "渲染时长", example = "12.5分钟")
    private String renderTime;
    @ApiModelProperty(value = "视频地址", example = "https://cdn.example/static/video/panorama.mp4")
    private String videoUrl;
}
