/*
 * Returns an order's id and real price, with accessors and constructors generated by Lombok.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 创建订单接口返回实体，包含订单ID 和 实际价格
 */
@Data
@ApiModel("创建订单接口返回的信息")
@AllArgsConstructor
@NoArgsConstructor
public class OrderInfo {
    @ApiModelProperty("订单id")
    private String OrderId;
    /**
     * This is a boxed Integer, so it stays null until it is set, for example after the no-args
     * constructor.
     */
    @ApiModelProperty("实际价格")
    private Integer realPrice;
}
