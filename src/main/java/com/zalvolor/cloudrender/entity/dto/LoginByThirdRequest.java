/*
 * Third-party sign-in input that does not extend TokenRequest: a login type, the provider's
 * authorization code and a string for fetching the result.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("第三方登录请求实体")
public class LoginByThirdRequest {

    @ApiModelProperty(value = "登录类型：1 QQ，其他 微信", example = "1")
    private Integer type;

    @ApiModelProperty(value = "第三方授权码", example = "AUTH_CODE")
    private String code;

    @ApiModelProperty(value = "获取登录结果的认证字符串", example = "a1b2c3")
    private String resultCertificate;
}
