/*
 * Checks the JSON form of an AuditLog written through LogEntryMixin. A real manager builds an
 * ERROR entry, a Jackson ObjectMapper with the mixin writes it, and the result is read back as a
 * tree. Each JSON field is then compared with the entry's value.
 */
package com.pb.spectrum.platform.server.common.audit.core.marshal;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.AuditLogger.Level;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.core.impl.AuditLogManagerImpl;
import com.pb.spectrum.platform.server.common.audit.core.impl.CollectingHandler;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import java.util.List;

import org.junit.jupiter.api.Test;

class LogEntryMixinTest
{
    @Test
    void anEntryIsWrittenAsJson() throws Exception {
        CollectingHandler collector = new CollectingHandler("collector");
        AuditLogManagerImpl manager = new AuditLogManagerImpl();
        manager.setServerId("server-1");
        manager.setAuditLogHandlers(List.of(collector));
        manager.setEnabled(true);
        // Passing null as the module keeps the factory's "m", and "failed %d" with 2 becomes the
        // details "failed 2".
        manager.getLoggerFactory("m").getLogger("c")
            .log(null, Level.ERROR, new LogEvent("7", "Job", "RUN").tag("t").additionalData("k", "v"), "failed %d", 2);
        AuditLog entry = collector.entries.get(0);

        // addMixIn applies the mixin's Jackson annotations to AuditLog without changing AuditLog
        // itself.
        ObjectMapper mapper = new ObjectMapper().addMixIn(AuditLog.class, LogEntryMixin.class);
        JsonNode json = mapper.readTree(mapper.writeValueAsString(entry));

        assertEquals(entry.getId(), json.get("id").asText());
        assertEquals("system", json.get("username").asText());
        // The timestamp is compared as epoch milliseconds with Date.getTime.
        assertEquals(entry.getTimestamp().getTime(), json.get("timestamp").asLong());
        assertEquals("m", json.get("module").asText());
        assertEquals("ERROR", json.get("logLevel").asText());
        assertEquals("failed 2", json.get("details").asText());
        assertEquals("server-1", json.get("serverId").asText());
        assertEquals("7", json.get("objectId").asText());
        assertEquals("Job", json.get("objectType").asText());
        assertEquals("RUN", json.get("event").asText());
        // Tags come out as a JSON array and additional data as an object keyed by item name.
        assertEquals("t", json.get("tags").get(0).asText());
        assertEquals("v", json.get("additional").get("k").asText());
    }
}
