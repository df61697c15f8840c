package com.pb.spectrum.platform.server.common.audit.core;

import com.pb.spectrum.api.audit.log.AuditLogger;

import java.util.Map;

/**
 * This class defines the interface exposed by the audit log infrastructure used by the 
 * logging impls, web services, and beans to work with the system.
 */
public interface AuditLogManager
{
    /**
     * Retrieves the AuditLoggerFactory by module name.
     * @param module Module name
     * @return AuditLoggerFactory
     */
    AuditLoggerFactory getLoggerFactory(String module);

    /**
     * Changes default logging level. Any logging level that is configured for a category will take
     * precedence over the default level. 
     * @param level Default logging level (ERROR, WARN, INFO)
     */
    void setDefaultLevel(String level);

    /**
     * Allows overriding the logging configuration for all the handlers. 
     * See {@link com.pb.spectrum.api.audit.log.AuditLogger.Level} for the possible logging levels.
     * Categories take a form of dot-delimited string (e.g. "pb.common" or "pb.common.platform.services").
     * Any logging level that is configured for a category will take
     * precedence over the default level. 
     * Example: 
     * <pre>
     * {@code
     * auditLogManager.setConfiguration(
     *      Map<String, AuditLogger.Level> builder()
     *          .put("pb.common", AuditLogger.Level.INFO)
     *          .put("com.foo.bar", AuditLogger.Level.ERROR)
     *          .build());
     * }
     * </pre>    
     * @param configuration Map of logging categories to logging levels
     */
    void setConfiguration(Map<String, AuditLogger.Level> configuration);

    /**
     * Allows overriding the logging configuration for a subset of the handlers. 
     * See {@link com.pb.spectrum.api.audit.log.AuditLogger.Level} for the possible logging levels.
     * Categories take a form of dot-delimited string (e.g. "pb.common" or "pb.common.platform.services").
     * Any logging level that is configured for a category will take
     * precedence over the default level. 
     * Example: 
     * <pre>
     * {@code
     * auditLogManager.setConfiguration(
     *      Map<String, AuditLogger.Level> builder()
     *          .put("pb.common", AuditLogger.Level.INFO)
     *          .put("com.foo.bar", AuditLogger.Level.ERROR)
     *          .build());
     * }
     * </pre>    
     * @param handlerName Name of the handler
     * @param configuration Map of logging categories to logging levels
     */
    void setConfiguration(String handlerName, Map<String, AuditLogger.Level> configuration);

    /**
     * Retrieves the current configuration and provided as a map of logging categories to logging levels.
     * @return Map of logging categories to logging levels.
     */
    Map<String, AuditLogger.Level> getConfiguration();
}
