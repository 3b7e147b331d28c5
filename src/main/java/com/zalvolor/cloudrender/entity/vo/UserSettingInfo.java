/*
 * Carries one account's user settings as a Lombok data class, with generated getters, setters,
 * equals, hashCode and toString, an all-arguments and a no-arguments constructor, and Swagger
 * annotations describing each field for API documentation.
 */
package com.zalvolor.cloudrender.entity.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel(value = "用户设置信息")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserSettingInfo {
    @ApiModelProperty(value = "账号id")
    private String accountId;
    
    @ApiModelProperty(value = "是否绑定qq")
    private Boolean bindQq;
    
    @ApiModelProperty(value = "是否绑定微信")
    private Boolean bindWechat;
    
    @ApiModelProperty(value = "默认下载路径")
    private String downloadPath;
  
    @ApiModelProperty(value = "默认max版本")
    private String maxVersion;
    
    @ApiModelProperty(value = "是否自动下载")
    private Boolean autoDownload;
    
    @ApiModelProperty(value = "是否开机自动运行")
    private Boolean autoStart;

    @ApiModelProperty(value = "是否启用客户端提醒")
    private Boolean clientRemind;

    @ApiModelProperty(value = "是否启用微信推送提醒")
    private Boolean wechatRemind;

    @ApiModelProperty(value = "渲染超时时间")
    private String renderTimeout;
}
