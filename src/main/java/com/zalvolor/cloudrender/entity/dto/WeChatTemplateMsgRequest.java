/*
 * Body of a WeChat template message; data maps each template field name to its value object.
 */
package com.zalvolor.cloudrender.entity.dto;

import com.zalvolor.series.common.wechat.model.TemplateSmsData;

import java.util.Map;

import lombok.Data;

/**
 * 微信模板消息请求
 */
@Data
public class WeChatTemplateMsgRequest {
    private String touser;
    private String template_id;
    private Map<String, TemplateSmsData> data;
}
