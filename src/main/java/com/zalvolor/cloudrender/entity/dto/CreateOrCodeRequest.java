/*
 * Request body for generating a QR code for an order. Unlike most requests here, it does not
 * extend TokenRequest.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 生成二维码请求实体
 * </p>
 *
 */
@ApiModel("生成二维码请求实体")
@Data
public class CreateOrCodeRequest {

    @ApiModelProperty("订单号")
    private String payOrderId;

    /**
     * Held as text rather than as a number.
     */
    @ApiModelProperty("二维码宽度，支付宝二维码需要")
    private String width;

}
