package com.zalvolor.cloudrender.exception;

/**
 * Declares no fields or methods and adds no behaviour of its own.
 */
public class Demo {
}
