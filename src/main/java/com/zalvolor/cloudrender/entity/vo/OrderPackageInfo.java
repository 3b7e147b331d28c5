/*
 * Purchasable points package whose amounts are integers in the smallest unit. orgPrice 10000 fen
 * is 100 yuan, realPrice 9000 is 90 yuan, and dropValue 1000 tenths is 100 points.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 渲点套餐，价格单位为分，渲点单位为0.1渲点
 */
@Data
@ApiModel("套餐信息")
public class OrderPackageInfo {
    @ApiModelProperty(value = "套餐id", example = "1")
    private Integer id;

    @ApiModelProperty(value = "套餐名称", example = "100渲点")
    private String packageName;

    @ApiModelProperty(value = "原价（分）", example = "10000")
    private Integer orgPrice;

    @ApiModelProperty(value = "实际价格（分）", example = "9000")
    private Integer realPrice;

    @ApiModelProperty(value = "渲点（0.1渲点）", example = "1000")
    private Integer dropValue;
}
