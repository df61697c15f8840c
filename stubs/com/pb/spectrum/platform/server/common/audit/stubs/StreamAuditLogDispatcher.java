/*
 * Stand-in for the remote auditLogDispatcher bean of a Transaction node, which keeps the audit
 * log on the platform and is not part of this library. It writes each entry it receives as one
 * line of JSON to a stream.
 */
package com.pb.spectrum.platform.server.common.audit.stubs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.server.common.audit.core.impl.AuditLogDispatcher;
import com.pb.spectrum.platform.server.common.audit.core.marshal.LogEntryMixin;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import java.io.PrintStream;

/**
 * Stand-in dispatcher: writes the entries as JSON lines, marshalled through {@link LogEntryMixin}.
 */
public class StreamAuditLogDispatcher implements AuditLogDispatcher
{
    private final ObjectMapper mapper = new ObjectMapper().addMixIn(AuditLog.class, LogEntryMixin.class);
    private final PrintStream out;

    public StreamAuditLogDispatcher(PrintStream out) {
        this.out = out;
    }

    @Override
    public void dispatch(AuditLog message) {
        try {
            out.println(mapper.writeValueAsString(message));
        }
        catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
