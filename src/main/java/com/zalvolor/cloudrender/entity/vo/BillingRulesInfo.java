package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 价格规则信息
 */
@Data
@ApiModel("价格规则信息")
public class BillingRulesInfo {
    /**
     * 规则
     */
    @ApiModelProperty("规则")
    private List<RulesInfo> rules;

    /**
     * 小贴士
     */
    @ApiModelProperty("小贴士")
    private List<String> tips;
}
