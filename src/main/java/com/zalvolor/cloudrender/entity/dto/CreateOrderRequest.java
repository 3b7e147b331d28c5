/*
 * Request body for placing an order: a package choice plus optional discount details, alongside
 * TokenRequest's fields.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 生成订单请求实体
 * </p>
 *
 */
@Data
@ApiModel("生成订单请求实体")
public class CreateOrderRequest extends TokenRequest {

    @ApiModelProperty("套餐类型")
    private Integer packageId;

    @ApiModelProperty("折扣类型，没有则填0")
    private Integer discountType;

    /**
     * Declared as Integer. No constraint annotations appear in this class, so null values pass
     * through unchecked.
     */
    @ApiModelProperty("券单号")
    private Integer discountId;

}
