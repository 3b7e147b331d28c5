/*
 * Adds an order id to the token request; equals and hashCode ignore the inherited token because
 * callSuper is false.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("检查订单支付情况请求实体")
public class CheckOrderStatusRequest extends TokenRequest {

    @ApiModelProperty(value = "订单id", example = "631878654221496320")
    private String orderId;
}
