/*
 * Carries the credentials for a key login; unlike the token requests, it does not extend
 * TokenRequest.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("手机|知末ID登录请求实体")
public class LoginByKeyRequest {

    @ApiModelProperty(value = "手机号或账号Id", example = "13800000000")
    private String userAccount;

    @ApiModelProperty(value = "密码", example = "123456")
    private String password;
}
