/*
 * Base of the request types here that carry a login token; subclasses add their own fields.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("登录票据请求实体")
public class TokenRequest {

    @ApiModelProperty(value = "登录票据", example = "0b5e3c8e-6a3f-4d1e-9a53-5c1f7e9d2b10")
    private String token;
}
