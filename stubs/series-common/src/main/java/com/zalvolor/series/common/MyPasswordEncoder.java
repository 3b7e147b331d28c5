package com.zalvolor.series.common;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * Stand-in for the maker's common library (not served by any registry): encodes a password the
 * way it is stored, as the hex MD5 of its UTF-8 bytes.
 */
public class MyPasswordEncoder {

    public String encode(String rawPassword) {
        return DigestUtils.md5DigestAsHex(rawPassword.getBytes(StandardCharsets.UTF_8));
    }
}
