package com.bellelin.interceptor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method with this Annotation and a single parameter is a <code>Function&lt;User, UserDetails&gt;</code> that is used to
 * get the UserDetails <strong>and</strong> the password on login.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UserGetter {
}
