/*
 * Field names follow the JSON keys of the answer, for example access_token.
 */
package com.zalvolor.cloudrender.entity.dto;

import lombok.Data;

/**
 * 微信 access_token 接口的返回
 */
@Data
public class AccessTokenDTO {
    private String access_token;
    private Long expires_in;
}
