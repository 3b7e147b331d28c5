package com.zalvolor.cloudrender.components;

import com.github.wxpay.sdk.WXPayUtil;

import java.util.Map;

public class WeChatPayXmlParse {

    /**
     * Turns a flat WeChat XML message into a map of element name to text.
     */
    public static Map<String, String> xmlToMap(String xml) throws Exception {
        return WXPayUtil.xmlToMap(xml);
    }
}
