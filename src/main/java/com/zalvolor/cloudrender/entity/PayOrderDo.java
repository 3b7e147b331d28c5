/*
 * Records one purchase of a points package: order number, buyer, package, list and paid price,
 * points granted, payment channel, trade number, state, times and client address.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付订单
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PayOrderDo {
    private Integer id;
    private Long payOrderId;
    private String accountId;
    private Short packageId;
    private Integer orgPrice;
    private Integer realPrice;
    private Short status;
    private Integer dropValue;
    private Byte channel;
    private String tradeNo;
    private Date createTime;
    private Date payTime;
    private String ipAddress;
}
