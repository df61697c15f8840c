/*
 * Declares the logging interface for audit events of one category, together with the Level order
 * that filtering relies on. log carries a LogEvent and a message that is formatted when parameters
 * are given. info, warn and error are message-only shorthands for their levels. Whether an event
 * is kept depends on how its level compares with the level configured for the category.
 */
package com.pb.spectrum.api.audit.log;

/**
 * Logs audit events of one category. Whether an event is kept depends on its level and on the
 * level configured for the category.
 */
public interface AuditLogger
{
    /**
     * Audit log levels, from the most to the least severe. A category configured at a level
     * passes that level and every level declared before it.
     */
    enum Level
    {
        /**
         * Declaration order is severity order. A category at WARN passes ERROR and WARN and drops
         * INFO, so moving a constant changes what passes. The constant names are also the strings
         * stored in AuditLog.logLevel and accepted as default-level names.
         */
        ERROR, WARN, INFO
    }

    /**
     * Logs an audit event.
     * @param moduleName The name of the module; null keeps the logger's own module
     * @param level Logging level
     * @param logData The event, or null
     * @param message Message to log, a String.format pattern when parameters are given
     * @param messageParams The parameters
     */
    void log(String moduleName, Level level, LogEvent logData, String message, Object ... messageParams);

    /**
     * Logs just the event, with empty details.
     * @param moduleName The name of the module
     * @param level Logging level
     * @param logData The event
     */
    void log(String moduleName, Level level, LogEvent logData);

    /**
     * Logs a message at INFO.
     * @param moduleName The name of the module
     * @param message Message to log
     * @param messageParams The parameters
     */
    void info(String moduleName, String message, Object ... messageParams);

    /**
     * Logs a message at WARN.
     * @param moduleName The name of the module
     * @param message Message to log
     * @param messageParams The parameters
     */
    void warn(String moduleName, String message, Object ... messageParams);

    /**
     * Logs a message at ERROR.
     * @param moduleName The name of the module
     * @param message Message to log
     * @param messageParams The parameters
     */
    void error(String moduleName, String message, Object ... messageParams);
}
