/*
 * Stand-in for the platform chassis the web application is built on, which is not served
 * anywhere; written from its callers only.
 */
package com.trmsys.fabric.chassis;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Marks a chassis application: a Spring Boot application that scans the package of the class it
 * annotates.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SpringBootApplication
public @interface ChassisApplication {
}
