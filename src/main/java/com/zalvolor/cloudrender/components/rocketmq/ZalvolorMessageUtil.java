/*
 * Message bodies go through Spring's SerializationUtils, so every object sent must be
 * Serializable.
 */
package com.zalvolor.cloudrender.components.rocketmq;

import org.springframework.util.SerializationUtils;

/**
 * Message bodies are Java-serialized objects.
 */
public class ZalvolorMessageUtil {

    public static byte[] objserialize(Object object) {
        return SerializationUtils.serialize(object);
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T serializeToObject(byte[] body) {
        return (T) SerializationUtils.deserialize(body);
    }
}
