package com.pb.spectrum.platform.server.common.audit.model;

/**
 * Receives the audit log entries that pass its configuration.
 */
public interface AuditLogHandler
{
    /**
     * Name of the handler, used to configure it.
     * @return Name
     */
    String getName();

    /**
     * Handles an entry.
     * @param log The entry
     */
    void log(AuditLog log);
}
