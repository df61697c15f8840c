package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.platform.server.common.audit.model.AuditLog;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

/**
 * Default implementation of the handler that forwards the messages to the dispatcher.
 */
public class DefaultAuditLogHandler implements AuditLogHandler
{
    private String name;
    private AuditLogDispatcher dispatcher;
    
    public void setName(String value) {
        this.name = value;
    }
    
    @Override
    public String getName() {
        return name;
    }

    public void setDispatcher(AuditLogDispatcher dispatcher) {
        this.dispatcher = dispatcher;        
    }
    
    /**
     * Called by the logger passing the logging message. The dispatched passes the value directly 
     * without augmenting the log.
     * @param log Log message.
     */
    @Override
    public void log(AuditLog log) {
        // Forwards the entry unchanged to the dispatcher. The dispatcher is declared InOnly, so
        // the call is one-way.
        dispatcher.dispatch(log);
    }

}
