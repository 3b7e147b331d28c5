/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalvolor.cloudrender.exception;

public class Demo {
}
