/*
 * Acknowledges a WeChat Pay notification, which Jackson XML writes as an xml root with return_code
 * and return_msg child elements.
 */
package com.zalvolor.cloudrender.entity.vo;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 微信支付回调的 XML 应答
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JacksonXmlRootElement(localName = "xml")
public class WeChatPayCallBackResponse {
    private String return_code;
    private String return_msg;
}
