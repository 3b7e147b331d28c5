package com.zalvolor.cloudrender.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records a behaviour log after the annotated service call. The value is the request field named
 * by behvVal when isValField is true, else behvVal itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BehaviorLog {
    String bhvType();

    String behvVal();

    boolean isValField() default false;
}
