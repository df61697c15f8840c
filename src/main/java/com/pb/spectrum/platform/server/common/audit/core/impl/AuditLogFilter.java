/*
 * Decides whether a category may log at a given level.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;

public interface AuditLogFilter
{
    boolean isEnabled(AuditLogCategory category, AuditLogger.Level level);
}
