package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * AuditLoggerFactory instantiates instances of AuditLogger implementations. The following 
 * setters must be called: setFilter, setServerId, setHandlers.
 */
public class AuditLoggerFactoryImpl extends AbstractAuditLoggerFactory
{
    private String module;
    /**
     * Cache of the loggers producing each AuditLogger once requested.
     */
    private Map<String, AuditLogger> loggers = new HashMap<String, AuditLogger>();
    private AuditLogFilter filter;
    private String serverId;
    private Map<AuditLogHandler, AuditLogConfiguration> handlers;

    /**
     * Constructor.
     * @param module Name of the module.
     */
    AuditLoggerFactoryImpl(String module) {
        // Package-private, so only code in this package creates factories. All three setters must
        // run before getLogger.
        this.module = module;
    }
    
    public void setFilter(AuditLogFilter filter) {
        this.filter = filter;
    }
    
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    /**
     * Kept by reference, so handler changes made by AuditLogManagerImpl reach loggers already
     * created.
     */
    void setHandlers(Map<AuditLogHandler, AuditLogConfiguration> handlers)
    {
        this.handlers = handlers;
    }

    /**
     * Returns logger instantiating the logger as needed. The overall logger configuration passed to the 
     * underlying objects.
     */
    @Override
    public synchronized AuditLogger getLogger(String category) {
        // Synchronized, so each category string gets exactly one logger, even under concurrent
        // first requests.
        AuditLogger logger = loggers.get(category);
        if (logger == null) {
            AuditLoggerImpl newLogger = new AuditLoggerImpl(new AuditLogCategory(category));
            newLogger.setModule(module);
            newLogger.setFilter(filter);
            newLogger.setServerId(serverId);
            newLogger.setHandlers(handlers);
            loggers.put(category, newLogger);
            logger = newLogger;
        }
        return logger;
    }

}
