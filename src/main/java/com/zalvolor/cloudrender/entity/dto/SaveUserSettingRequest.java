package com.zalvolor.cloudrender.entity.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 保存用户设置信息请求实体
 */
@Data
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("保存用户设置信息请求实体")
public class SaveUserSettingRequest extends TokenRequest {
    /**
     * 默认下载路径
     */
    @ApiModelProperty("默认下载路径")
    @NotEmpty
    private String downloadPath;

    /**
     * 默认max版本
     */
    @ApiModelProperty("默认max版本")
    @NotEmpty
    private String maxVersion;

    /**
     * 是否自动下载
     */
    @ApiModelProperty("是否自动下载")
    @NotNull
    private Boolean autoDownload;

    /**
     * 是否开机自启动
     */
    @ApiModelProperty("是否开机自动运行")
    @NotNull
    private Boolean autoStart;

    /**
     * 是否启用客户端提醒
     */
    @ApiModelProperty("是否启用客户端提醒")
    @NotNull
    private Boolean clientRemind;

    /**
     * 是否启用微信推送提醒
     */
    @ApiModelProperty("是否启用微信推送提醒")
    @NotNull
    private Boolean wechatRemind;

    /**
     * 渲染超时时间
     */
    @ApiModelProperty("渲染超时时间")
    @NotNull
    @Max(8)
    @Min(1)
    private Float renderTimeout;

}
