/*
 * Lombok data holder for one feedback entry: an integer row id, the account, the text and the
 * creation time.
 */
package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 意见反馈
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AdviceDo {
    private Integer id;
    private String accountId;
    private String adviceContent;
    private Date createTime;
}
