/*
 * Token-bearing request for user information with one flag; equals and hashCode ignore the
 * inherited TokenRequest fields.
 */
package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 获取用户各种信息请求实体
 */
@Data
@ApiModel("获取用户信息请求实体")
@EqualsAndHashCode(callSuper = false)
public class UserInfoRequest extends TokenRequest {

    /**
     * Boxed Boolean, so it is null when omitted.
     */
    @ApiModelProperty("是否显示所有信息")
    Boolean showAll;

}
