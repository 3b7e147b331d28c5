/*
 * Exposes a user's id, avatar, nickname, points, voucher count, sign-in flag and state. Lombok
 * adds the accessors, and only the default constructor exists.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 用户基本信息，包括Id，头像，昵称，渲点
 */
@Data
@ApiModel("用户基本信息")
public class UserBaseInfo {
    @ApiModelProperty("用户Id")
    private String accountId;

    @ApiModelProperty("用户头像")
    private String avatar;

    @ApiModelProperty("用户昵称")
    private String nickName;

    @ApiModelProperty("用户渲点值")
    private String dropValue;

    @ApiModelProperty("用户优惠券数量")
    private Integer voucherValue;

    /**
     * This is a primitive boolean, so it defaults to false, and Lombok names its getter isHasSign.
     */
    @ApiModelProperty("是否已经签到")
    private boolean hasSign;

    @ApiModelProperty(name = "用户状态",hidden = true)
    private Integer accountState;
}
