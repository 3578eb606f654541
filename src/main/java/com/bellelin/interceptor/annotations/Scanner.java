/*
 * Declares a type-level annotation, kept at runtime, that carries one required string value.
 */
package com.bellelin.interceptor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Scanner {
    String value();
}
