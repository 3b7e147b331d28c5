/*
 * Maps WeChat message types to their wire names; text is the only one defined.
 */
package com.zalvolor.cloudrender.enums.wechat;

/**
 * 微信消息类型
 */
public enum MsgType {
    TEXT("text");

    private final String value;

    MsgType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
