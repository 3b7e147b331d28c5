/*
 * Records one check-in by an account, with its time and the client address it came from.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 签到记录
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RenderSignDo {
    private Integer id;
    private String accountId;
    private Date signTime;
    private String ipAddress;
}
