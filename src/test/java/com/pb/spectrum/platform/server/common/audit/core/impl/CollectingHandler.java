/*
 * Test handler that appends every AuldLog it receives to a public list in arrival order, so tests
 * can inspect the exact objects the manager built.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.platform.server.common.audit.model.AuditLog;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Test handler that keeps the entries it is given.
 */
public class CollectingHandler implements AuditLogHandler
{
    public final List<AuditLog> entries = new ArrayList<AuditLog>();
    private final String name;

    public CollectingHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void log(AuditLog log) {
        entries.add(log);
    }
}
