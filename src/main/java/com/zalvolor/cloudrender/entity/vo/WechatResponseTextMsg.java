/*
 * Holds a passive text reply to an official-account message and builds by hand the XML that WeChat
 * reads.
 */
package com.zalvolor.cloudrender.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 公众号被动回复的文本消息
 */
@Data
@AllArgsConstructor
public class WechatResponseTextMsg {
    private String toUser;
    private String fromUser;
    private Integer createTime;
    private String msgType;
    private String content;

    /**
     * Wraps the text fields in CDATA and writes createTime as a bare number; a null field appears
     * as the text null.
     */
    public String toXmlString() {
        return "<xml><ToUserName><![CDATA[" + toUser + "]]></ToUserName>"
                + "<FromUserName><![CDATA[" + fromUser + "]]></FromUserName>"
                + "<CreateTime>" + createTime + "</CreateTime>"
                + "<MsgType><![CDATA[" + msgType + "]]></MsgType>"
                + "<Content><![CDATA[" + content + "]]></Content></xml>";
    }
}
