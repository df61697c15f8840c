/*
 * Checks that AuditAspect turns calls of this class's @Audit methods into AuditLog entries. It
 * covers SpEL values over parameters and #result, logging before and after a call, level and data
 * on a throw with the original throwable rethrown, source recording and cutting long values.
 * Before each test, setUp installs a new enabled manager whose only handler is this instance's
 * CollectingHandler.
 */
package com.pb.spectrum.platform.server.common.audit.core.aspect;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditAdditionalData;
import com.pb.spectrum.api.audit.log.AuditAdditionalDataItems;
import com.pb.spectrum.api.audit.log.AuditLogger.Level;
import com.pb.spectrum.platform.server.common.audit.core.impl.AuditLogManagerImpl;
import com.pb.spectrum.platform.server.common.audit.core.impl.CollectingHandler;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuditAspectTest
{
    /**
     * JUnit makes a new test instance per test method, so every test starts with an empty handler.
     */
    private final CollectingHandler handler = new CollectingHandler("collector");
    /**
     * Kept in a field so that tests can assertSame the exact throwable that comes back out of the
     * aspect.
     */
    private final IllegalStateException failure = new IllegalStateException("boom");

    @BeforeEach
    void setUp() {
        AuditLogManagerImpl manager = new AuditLogManagerImpl();
        manager.setAuditLogHandlers(List.of(handler));
        manager.setEnabled(true);
        AuditAspect.aspectOf().setAuditLogManager(manager);
    }

    /**
     * The tags mix the expression "#name" with the literal "fixed", so run("alpha", 3) yields
     * {alpha, fixed}, and #result gives the details "ran alpha".
     */
    @Audit(module = "jobs", event = "RUN", objectId = "#name", objectType = "Job", tags = {"#name", "fixed"}, message = "#result")
    @AuditAdditionalDataItems({@AuditAdditionalData(name = "count", value = "#count.toString()"), @AuditAdditionalData(name = "note", value = "plain")})
    String run(String name, Integer count) {
        return "ran " + name;
    }

    /**
     * before=true together with the default after=true gives two entries. The first is at the
     * annotated WARN, and the second is converted to ERROR by the throw.
     */
    @Audit(module = "jobs", event = "FAIL", before = true, level = Level.WARN)
    void fail() {
        throw failure;
    }

    /**
     * #result.toString() cannot be evaluated after a throw, since there is no result. The test
     * asserts that the original exception still comes out.
     */
    @Audit(module = "jobs", event = "FAIL", message = "#result.toString()")
    String failWithoutAResult() {
        throw failure;
    }

    /**
     * The exception has no message, so its class name is stored under the renamed item "why". The
     * source goes under "where", and the level stays INFO.
     */
    @Audit(module = "jobs", event = "FAIL", exceptionConvertsToError = false, exceptionName = "why", sourceName = "where")
    void failQuietly() {
        throw new IllegalStateException();
    }

    /**
     * saveSource adds the source item even though the call succeeds.
     */
    @Audit(module = "jobs", event = "SAVE", objectId = "#id", saveSource = true)
    void save(String id) {
    }

    @Test
    void eachCallIsLoggedWithItsEvaluatedValues() {
        assertEquals("ran alpha", run("alpha", 3));

        assertEquals(1, handler.entries.size());
        AuditLog entry = handler.entries.get(0);
        assertEquals("jobs", entry.getModule());
        assertEquals("INFO", entry.getLogLevel());
        assertEquals("RUN", entry.getEvent());
        assertEquals("alpha", entry.getObjectId());
        assertEquals("Job", entry.getObjectType());
        assertEquals("ran alpha", entry.getDetails());
        assertEquals(Set.of("alpha", "fixed"), entry.getTags());
        assertEquals(Map.of("count", "3", "note", "plain"), entry.getAdditional());
    }

    @Test
    void aThrowIsLoggedAtErrorWithItsMessageAndSourceAndRethrown() {
        assertSame(failure, assertThrows(IllegalStateException.class, this::fail));

        assertEquals(2, handler.entries.size());
        AuditLog before = handler.entries.get(0);
        assertEquals("WARN", before.getLogLevel());
        // The before-entry is written before the call runs, so it has no exception or source
        // items.
        assertTrue(before.getAdditional().isEmpty());
        AuditLog after = handler.entries.get(1);
        assertEquals("ERROR", after.getLogLevel());
        assertEquals("boom", after.getAdditional().get("exception"));
        // The source is the file name, a colon and a line number.
        assertTrue(after.getAdditional().get("source").matches("AuditAspectTest\\.java:\\d+"), after.getAdditional().get("source"));
        // An after-log that cannot be evaluated without a result does not replace the throwable.
        assertSame(failure, assertThrows(IllegalStateException.class, this::failWithoutAResult));
    }

    @Test
    void aThrowKeepsItsLevelWhenNotConvertedAndFallsBackToTheClassName() {
        assertThrows(IllegalStateException.class, this::failQuietly);

        AuditLog entry = handler.entries.get(0);
        assertEquals("INFO", entry.getLogLevel());
        assertEquals("java.lang.IllegalStateException", entry.getAdditional().get("why"));
        assertTrue(entry.getAdditional().get("where").startsWith("AuditAspectTest.java:"));
    }

    @Test
    void saveSourceRecordsTheSourceOnSuccessAndValuesAreCutTo512() {
        // The 600-character id is cut to its first 512 characters in the entry.
        save("x".repeat(600));

        AuditLog entry = handler.entries.get(0);
        assertEquals("x".repeat(512), entry.getObjectId());
        assertTrue(entry.getAdditional().get("source").startsWith("AuditAspectTest.java:"));
        assertFalse(entry.getAdditional().containsKey("exception"));
    }
}
