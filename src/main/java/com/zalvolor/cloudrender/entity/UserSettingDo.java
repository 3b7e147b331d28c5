package com.zalvolor.cloudrender.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 用户设置
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserSettingDo {

    /**
     * 主键id
     */
    private String accountId;
    /**
     * 下载目录
     */
    private String downloadPath;
    /**
     * 最大版本
     */
    private String maxVersion;
    /**
     * 是否开启自动下载 0开启
     */
    private byte autoDownload;

    /**
     * 是否开启自动发车
     */
    private byte autoStart;

    /**
     * 是否开启客户端通知 0开
     */
    private byte clientRemind;
    /**
     * 是否开启微信通知 0开
     */
    private byte wechatRemind;
    /**
     * 渲染超时时长
     */
    private Integer renderTimeout;
    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 最后一次更新时间
     */
    private Date lastUpdateTime;


}
