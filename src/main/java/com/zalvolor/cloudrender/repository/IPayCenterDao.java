/*
 * Data access for payments: it lists order packages and fetches one by id, saves pay orders and
 * reads them back, updates an order's status with its channel and trade number, and records drop
 * flow entries.
 */
package com.zalvolor.cloudrender.repository;

import com.zalvolor.cloudrender.entity.DropFlowDo;
import com.zalvolor.cloudrender.entity.PayOrderDo;
import com.zalvolor.cloudrender.entity.vo.OrderPackageInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IPayCenterDao {
    public List<OrderPackageInfo> findOrderPackage();

    public OrderPackageInfo findOrderInfoByPackageId(Integer id);

    public Integer savePayOrder(PayOrderDo payOrderDo);

    public Integer findStatusByOrderId(@Param("payOrderId") Long payOrderId);

    public Integer updateOrderStatusAndChannelByPayOrderId(@Param("payOrderId") Long payOrderId,@Param("channel") Byte channel,@Param("tradeNo") String tradeNo);

    public PayOrderDo findPayOrderByPayOrderId(@Param("payOrderId") Long payOrderId);

    public Integer saveDropFlow(DropFlowDo dropFlowDo);
}
