/*
 * Checks that DefaultAuditLogHandler passes each entry on to its dispatcher. Registering a
 * CollectingHandler alongside it shows that both handlers receive the same AuditLog object,
 * unchanged.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DefaultAuditLogHandlerTest
{
    @Test
    void entriesReachTheDispatcherUnchanged() {
        List<AuditLog> dispatched = new ArrayList<AuditLog>();
        DefaultAuditLogHandler handler = new DefaultAuditLogHandler();
        handler.setName("default");
        handler.setDispatcher(dispatched::add);
        CollectingHandler collector = new CollectingHandler("collector");
        AuditLogManagerImpl manager = new AuditLogManagerImpl();
        manager.setAuditLogHandlers(List.of(handler, collector));
        manager.setEnabled(true);

        manager.getLoggerFactory("m").getLogger("c").warn(null, "sent");

        assertEquals(1, dispatched.size());
        // assertSame checks identity, so no copy is made between the two handlers.
        assertSame(collector.entries.get(0), dispatched.get(0));
        assertEquals("sent", dispatched.get(0).getDetails());
    }
}
