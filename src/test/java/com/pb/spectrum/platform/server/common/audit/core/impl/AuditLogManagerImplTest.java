/*
 * Checks AuditLogManagerImpl through the loggers it hands out. It covers factory and logger reuse,
 * how an entry is filled, the enabled switch, default-level filtering, category overrides resolved
 * by dotted prefix, and configuration at the root category. setUp builds an enabled manager with a
 * server id and a CollectingHandler. signOut clears the Spring SecurityContext after every test,
 * so the user "alice" set in one test does not reach others that expect "system".
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.AuditLogger.Level;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.core.AuditLoggerFactory;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

class AuditLogManagerImplTest
{
    private AuditLogManagerImpl manager;
    private CollectingHandler handler;

    @BeforeEach
    void setUp() {
        manager = new AuditLogManagerImpl();
        manager.setServerId("server-1");
        handler = new CollectingHandler("collector");
        manager.setAuditLogHandlers(List.of(handler));
        manager.setEnabled(true);
    }

    @AfterEach
    void signOut() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Clears the handler, logs one message at each level and returns the levels that arrived, in
     * order. The result shows exactly which levels the logger's category passes.
     */
    private List<String> levelsLogged(AuditLogger logger) {
        handler.entries.clear();
        logger.error(null, "e");
        logger.warn(null, "w");
        logger.info(null, "i");
        return handler.entries.stream().map(AuditLog::getLogLevel).toList();
    }

    @Test
    void factoriesAndLoggersAreReused() {
        AuditLoggerFactory factory = manager.getLoggerFactory("module-a");
        assertSame(factory, manager.getLoggerFactory("module-a"));
        assertNotSame(factory, manager.getLoggerFactory("module-b"));
        assertSame(factory.getLogger("pb.common"), factory.getLogger("pb.common"));
        assertNotSame(factory.getLogger("pb.common"), factory.getLogger("pb.other"));
        // A logger asked for by class is the same one as the logger asked for by the class's full
        // name.
        assertSame(factory.getLogger(String.class), factory.getLogger("java.lang.String"));
    }

    @Test
    void logBuildsTheEntryAndHandsItToTheHandler() {
        LogEvent event = new LogEvent("42", "Job", "RUN").tag("a", "b").additionalData("k", "v");
        AuditLogger logger = manager.getLoggerFactory("factory-module").getLogger("pb.jobs");

        // The explicit module wins over the factory's module. With parameters, the message is run
        // through String.format: "job %s ran %d times" with "x" and 3 gives "job x ran 3 times".
        logger.log("explicit-module", Level.WARN, event, "job %s ran %d times", "x", 3);

        AuditLog entry = handler.entries.get(0);
        assertNotNull(entry.getId());
        // No authentication is set in this test, so the user falls back to "system".
        assertEquals("system", entry.getUsername());
        assertNotNull(entry.getTimestamp());
        assertEquals("explicit-module", entry.getModule());
        assertEquals("WARN", entry.getLogLevel());
        assertEquals("job x ran 3 times", entry.getDetails());
        assertEquals("server-1", entry.getServerId());
        assertEquals("42", entry.getObjectId());
        assertEquals("Job", entry.getObjectType());
        assertEquals("RUN", entry.getEvent());
        assertEquals(Set.of("a", "b"), entry.getTags());
        assertEquals(Map.of("k", "v"), entry.getAdditional());
    }

    @Test
    void entryFieldsFollowTheCallersInput() {
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("alice", "pw"));
        AuditLogger logger = manager.getLoggerFactory("factory-module").getLogger("pb.jobs");

        // Without parameters the message is stored as written, so "100%" is not read as a format
        // specifier.
        logger.info(null, "100% verbatim");
        // The three-argument log gives empty details.
        logger.log(null, Level.ERROR, new LogEvent("1", "T", "E"));
        logger.warn("m", "w");

        AuditLog verbatim = handler.entries.get(0);
        assertEquals("factory-module", verbatim.getModule());
        assertEquals("100% verbatim", verbatim.getDetails());
        assertEquals("INFO", verbatim.getLogLevel());
        assertEquals("alice", verbatim.getUsername());
        // Each entry gets its own id.
        assertNotEquals(verbatim.getId(), handler.entries.get(1).getId());
        assertEquals("", handler.entries.get(1).getDetails());
        assertEquals("ERROR", handler.entries.get(1).getLogLevel());
        assertEquals("E", handler.entries.get(1).getEvent());
        assertEquals("WARN", handler.entries.get(2).getLogLevel());
    }

    @Test
    void nothingIsLoggedUntilEnabled() {
        AuditLogManagerImpl fresh = new AuditLogManagerImpl();
        fresh.setAuditLogHandlers(List.of(handler));
        // A new manager starts disabled, so this error reaches no handler until setEnabled(true).
        fresh.getLoggerFactory("m").getLogger("c").error(null, "e");
        assertTrue(handler.entries.isEmpty());
        fresh.setEnabled(true);
        fresh.getLoggerFactory("m").getLogger("c").error(null, "e");
        assertEquals(1, handler.entries.size());
    }

    @Test
    void defaultLevelFiltersByLevelOrder() {
        AuditLogger logger = manager.getLoggerFactory("m").getLogger("pb.common");
        assertEquals("INFO", manager.getDefaultLevel());
        assertEquals(List.of("ERROR", "WARN", "INFO"), levelsLogged(logger));

        manager.setDefaultLevel("WARN");
        assertEquals(List.of("ERROR", "WARN"), levelsLogged(logger));

        // An unknown name is rejected, and the level set before it stays.
        assertThrows(IllegalArgumentException.class, () -> manager.setDefaultLevel("DEBUG"));
        assertEquals("WARN", manager.getDefaultLevel());
    }

    @Test
    void categoryOverridesResolveFromTheLeafUp() {
        // The nearest configured dotted ancestor decides. "pb.common.platform" has no entry of its
        // own, so "pb.common" at ERROR applies. "pb.common.platform.services.x" falls under
        // "pb.common.platform.services" at WARN. "pb.commons" is not under "pb.common", so the
        // default INFO applies.
        Map<String, Level> overrides = Map.of("pb.common", Level.ERROR, "pb.common.platform.services", Level.WARN);
        manager.setConfiguration(overrides);
        AuditLoggerFactory factory = manager.getLoggerFactory("m");

        assertEquals(overrides, manager.getConfiguration());
        assertEquals(List.of("ERROR"), levelsLogged(factory.getLogger("pb.common.platform")));
        assertEquals(List.of("ERROR", "WARN"), levelsLogged(factory.getLogger("pb.common.platform.services.x")));
        assertEquals(List.of("ERROR", "WARN", "INFO"), levelsLogged(factory.getLogger("pb.commons")));
    }

    @Test
    void handlersAreCheckedAtTheRootCategory() {
        AuditLogger logger = manager.getLoggerFactory("m").getLogger("pb.common");

        // The configuration is set under the name "COLLECTOR", in upper case, for the handler
        // named "collector". The empty category "" is the root, and WARN there drops INFO for
        // "pb.common", which has no entry of its own.
        manager.setConfiguration("COLLECTOR", Map.of("", Level.WARN));

        assertEquals(Map.of("", Level.WARN), manager.getConfiguration());
        assertEquals(List.of("ERROR", "WARN"), levelsLogged(logger));
    }
}
