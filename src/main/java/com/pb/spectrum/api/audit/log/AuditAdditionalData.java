package com.pb.spectrum.api.audit.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One item of additional data of an audited call, see {@link AuditAdditionalDataItems}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AuditAdditionalData
{
    /** Name of the item. */
    String name();

    /** Value of the item, a SpEL expression when it starts with '#'. */
    String value();
}
