package com.zalvolor.series.common;

import com.github.wxpay.sdk.WXPayUtil;

import java.util.Map;

/**
 * Stand-in for the maker's common library (not served by any registry): null-safe conversions and
 * the parsing of a flat XML reply into a map.
 */
public class StringUtil {

    public static String null2String(Object value) {
        return null2String(value, "");
    }

    public static String null2String(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static int getIntValue(String value) {
        return getIntValue(value, -1);
    }

    public static int getIntValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Map<String, String> doXMLParse(String xml) throws Exception {
        return WXPayUtil.xmlToMap(xml);
    }
}
