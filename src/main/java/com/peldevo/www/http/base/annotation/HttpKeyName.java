package com.peldevo.www.http.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * json key of a service method parameter; read at run time by FTServiceInvocation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface HttpKeyName {
    /**
     * The json key. RUNTIME retention above keeps it readable by reflection.
     */
    String value();
}
