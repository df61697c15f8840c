package com.pb.spectrum.platform.server.common.audit.core;

import com.pb.spectrum.api.audit.log.AuditLogger;

/**
 * Factory for creating loggers. 
 */
public interface AuditLoggerFactory
{
    /**
     * Retrieves an instance of the logger.
     * @param category the category of the logger
     * @return AuditLogger implementation
     */
    AuditLogger getLogger(String category);

    /**
     * Retrieves an instance of the logger.
     * @param forClass the class that requests logger. The logger category is derived 
     *                 from the class qualified name.
     * @return AuditLogger implementation
     */
    AuditLogger getLogger(Class<?> forClass);
}
