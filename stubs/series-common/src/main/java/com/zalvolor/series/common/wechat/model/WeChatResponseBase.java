package com.zalvolor.series.common.wechat.model;

import lombok.Data;

/**
 * Stand-in for the maker's common library (not served by any registry): the JSON reply of the
 * WeChat template-message API.
 */
@Data
public class WeChatResponseBase {
    private Integer errcode;
    private String errmsg;
    private Long msgid;
}
