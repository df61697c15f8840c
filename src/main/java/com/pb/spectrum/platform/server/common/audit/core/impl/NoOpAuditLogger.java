package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;

/**
 * AuditLogger implementation that does not do anything. An instance of this class is available via instance() method.
 *
 */
public class NoOpAuditLogger extends AbstractAuditLogger
{
    /**
     * A singleton instance.
     */
    private static AuditLogger instance = new NoOpAuditLogger();

    /**
     * Returns the instance of the noop logger instance.
     * @return Value
     */
    public static AuditLogger instance() {
        // Eagerly created shared instance. Both log overloads discard input, so info, warn and
        // error do nothing as well.
        return instance;
    }

    /**
     * Default constructor.
     */
    private NoOpAuditLogger() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(String moduleName, Level level, LogEvent logData, String message, Object... messageParams) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(String moduleName, Level level, LogEvent logData) {
    }
}
