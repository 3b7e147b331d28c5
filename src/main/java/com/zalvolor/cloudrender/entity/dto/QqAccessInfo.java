/*
 * Holds only the openid taken from a third-party credential answer.
 */
package com.zalvolor.cloudrender.entity.dto;

import lombok.Data;

/**
 * 第三方登录认证信息
 */
@Data
public class QqAccessInfo {
    private String openid;
}
