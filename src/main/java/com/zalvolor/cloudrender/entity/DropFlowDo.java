/*
 * Records one change to an account's render points, linked to a related record, with timestamps,
 * client address and a remark.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 渲点流水，单位为0.1渲点
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DropFlowDo {
    private Integer id;
    private String accountId;
    /**
     * Counted in tenths of a point, so 15 means 1.5 points.
     */
    private Integer dropValue;
    private String relationId;
    private Date createTime;
    private Date updateTime;
    private String ipAddress;
    private String remark;
}
