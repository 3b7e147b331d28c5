package com.zalvolor.series.common;

import cn.hutool.core.util.RandomUtil;

/**
 * Stand-in for the maker's common library (not served by any registry): string helpers.
 */
public class CommonUtils {

    public static String getRandomStringByLength(int length) {
        return RandomUtil.randomString(length);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
