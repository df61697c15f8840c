package com.pb.spectrum.api.audit.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose calls are audited. Values that start with '#' are SpEL expressions over
 * the method's parameters by name and #result; other values are taken as they are.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Audit
{
    /** Module the entry is logged for; also the logger's category. */
    String module();

    /** Name of the event. */
    String event();

    /** Level of the entry. */
    AuditLogger.Level level() default AuditLogger.Level.INFO;

    /** Logs before the call. */
    boolean before() default false;

    /** Logs after the call. */
    boolean after() default true;

    /** A call that throws is logged at ERROR. */
    boolean exceptionConvertsToError() default true;

    /** Id of the object the call concerns. */
    String objectId() default "";

    /** Type of the object the call concerns. */
    String objectType() default "";

    /** Tags of the entry. */
    String[] tags() default {};

    /** Details of the entry. */
    String message() default "";

    /** Records the source location on success too. */
    boolean saveSource() default false;

    /** Name of the additional data item that holds the source location. */
    String sourceName() default "source";

    /** Name of the additional data item that holds the exception's message. */
    String exceptionName() default "exception";
}
