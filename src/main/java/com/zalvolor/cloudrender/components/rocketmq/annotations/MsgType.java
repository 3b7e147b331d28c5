/*
 * Declares one subscription's topic and tag expression. PackageScan reads these from
 * ZalvolorListener.msgType and builds one Subscription entry per element.
 */
package com.zalvolor.cloudrender.components.rocketmq.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Topic and tag expression of one subscription
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MsgType {
    String topic();

    String tags();
}
