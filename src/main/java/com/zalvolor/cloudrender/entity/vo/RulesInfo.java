/*
 * Display text for one render mode's pricing; all three fields are preformatted strings, such as a
 * thread count or a price per thread-hour, not numbers.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 一种渲染模式的计费规则
 */
@Data
@ApiModel("计费规则")
public class RulesInfo {
    @ApiModelProperty(value = "渲染模式", example = "经济模式")
    private String mode;

    @ApiModelProperty(value = "线程数", example = "96线程")
    private String threads;

    @ApiModelProperty(value = "价格", example = "0.094元/线程/小时")
    private String price;
}
