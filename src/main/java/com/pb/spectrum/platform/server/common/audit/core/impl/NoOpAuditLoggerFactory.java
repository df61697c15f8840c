package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;

/**
 * Empty implementation of {@link AbstractAuditLoggerFactory} that will NOT do any real logging.
 *
 *
 */
public class NoOpAuditLoggerFactory extends AbstractAuditLoggerFactory {

    private static final NoOpAuditLoggerFactory instance = new NoOpAuditLoggerFactory();


    public static NoOpAuditLoggerFactory instance() {
        return instance;
    }


    /**
     * Private, so instance() is the only way to obtain this factory.
     */
    private NoOpAuditLoggerFactory() {
        super();
    }

    @Override
    public AuditLogger getLogger(String category) {
        // Every category gets the same shared no-op logger, so the name passed has no effect.
        return NoOpAuditLogger.instance();
    }

}
