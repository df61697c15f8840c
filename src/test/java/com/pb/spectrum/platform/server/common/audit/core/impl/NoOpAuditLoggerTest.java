/*
 * Checks that the no-op factory returns one shared NoOpAuditLogger for any category, whether asked
 * by name or by class. Every logging call on it, including one with a null event, returns without
 * throwing.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.AuditLogger.Level;
import com.pb.spectrum.api.audit.log.LogEvent;

import org.junit.jupiter.api.Test;

class NoOpAuditLoggerTest
{
    @Test
    void everyLoggerIsTheSharedNoOpAndDoesNothing() {
        AuditLogger logger = NoOpAuditLoggerFactory.instance().getLogger("anything");
        assertSame(NoOpAuditLogger.instance(), logger);
        assertSame(logger, NoOpAuditLoggerFactory.instance().getLogger(Object.class));
        assertDoesNotThrow(() -> {
            logger.log("m", Level.ERROR, new LogEvent("1", "T", "E"), "%s", "x");
            logger.log("m", Level.INFO, null);
            logger.info("m", "i");
            logger.warn("m", "w");
            logger.error("m", "e");
        });
    }
}
