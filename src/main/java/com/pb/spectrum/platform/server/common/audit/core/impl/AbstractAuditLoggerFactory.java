package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.platform.server.common.audit.core.AuditLoggerFactory;

/**
 * Abstract AuditLoggerFactory implementation allowing simplifying implemented just the most important 
 * logger creation method. 
 */
public abstract class AbstractAuditLoggerFactory implements AuditLoggerFactory
{
    /**
     * Most important method used for retrieving a logger by the category.
     */
    @Override
    abstract public AuditLogger getLogger(String category);

    /**
     * Retrieves a logger with the qualified name instead.
     */
    @Override
    public AuditLogger getLogger(Class<?> forClass) {
        // The category is the fully qualified class name, e.g. "com.foo.Bar". Requests by class
        // and by that string therefore share one cached logger in AuditLoggerFactoryImpl.
        return getLogger(forClass.getName());
    }
}
