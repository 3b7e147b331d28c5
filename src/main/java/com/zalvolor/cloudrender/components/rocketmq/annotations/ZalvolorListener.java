package com.zalvolor.cloudrender.components.rocketmq.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Marks a MessageListener bean to be registered with a consumer of the given group
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Component
public @interface ZalvolorListener {
    String groupId();

    MsgType[] msgType();

    /**
     * Copied unchanged into the consumer's MessageModel property. Only the first listener of a
     * group counts.
     */
    String msgModel()default "CLUSTERING" ;

    /**
     * Kept as a string because it goes straight into Properties.
     */
    String consumeThreadNums()default  "50";
}
