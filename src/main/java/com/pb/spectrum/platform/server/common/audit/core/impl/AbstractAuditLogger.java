package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;

/**
 * Abstract AuditLogger implementation allowing simplifying implemented just the most important 
 * logging method.
 */
public abstract class AbstractAuditLogger implements AuditLogger
{
    /**
     * Most important method that logs audit log message.
     * @param moduleName The name of the module
     * @param level Logging level
     * @param logData Logging data
     * @param message Message to log
     * @param messageParams The parameters
     */
    @Override
    abstract public void log(String moduleName, Level level, LogEvent logData, String message, Object ... messageParams);

    /**
     * These convenience methods log without a LogEvent. Subclasses implement only the
     * five-argument log.
     */
    public void info(String moduleName, String message, Object ... messageParams) {
        log(moduleName, Level.INFO, null, message, messageParams);
    }

    public void warn(String moduleName, String message, Object ... messageParams) {
        log(moduleName, Level.WARN, null, message, messageParams);
    }

    public void error(String moduleName, String message, Object ... messageParams) {
        log(moduleName, Level.ERROR, null, message, messageParams);
    }

    /**
     * Logs just the event. The message and parameters are null, which AuditLoggerImpl turns into
     * empty details.
     */
    public void log(String moduleName, Level level, LogEvent logData) {
        log(moduleName, level, logData, null, (Object[])null);
    }
}
