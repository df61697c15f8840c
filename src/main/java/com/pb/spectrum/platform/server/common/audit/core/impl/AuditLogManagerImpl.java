/*
 * Builds and wires the audit logging objects around one AuditLogConfiguration. That object is the
 * global enable flag and level filter, the level set given to every registered handler, and the
 * filter handed to each factory. Factories are created lazily per module and cached, and each one
 * receives the filter, the server id and the live handlers map, which it passes on to its loggers.
 * The server id is read only when a factory is created, while the handlers map is shared by
 * reference, so later handler changes do reach existing loggers.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.platform.server.common.audit.core.AuditLogManager;
import com.pb.spectrum.platform.server.common.audit.core.AuditLoggerFactory;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(
    objectName="com.pb.spectrum.platform.common:manager=AuditLogManager",
    description = "Audit Log Manager")    
/**
 * Sets up the audit log management infrastructure based on configuration.
 */
public class AuditLogManagerImpl implements AuditLogManager
{
    private String serverId;
    // the handlers variable defines all the configured handlers and their configuration (
    // indicating the levels to log)
    private Map<AuditLogHandler, AuditLogConfiguration> handlers = new HashMap<AuditLogHandler, AuditLogConfiguration>();
    /**
     * Keyed by module name, and entries are never removed.
     */
    private Map<String, AuditLoggerFactory> factories = new HashMap<String, AuditLoggerFactory>();
    /**
     * Its enabled flag starts false, so nothing is logged until setEnabled(true); its default
     * level is INFO.
     */
    private AuditLogConfiguration configuration = new AuditLogConfiguration();

    public void setServerId(String serverId) {        
        this.serverId = serverId;
    }
    
    @ManagedAttribute(description = "Enable logging")
    public void setEnabled(boolean flag) {        
        configuration.setEnabled(flag);
    }
    
    @ManagedAttribute(description = "Enable logging")
    public boolean isEnabled() {        
        return configuration.isEnabled();
    }
    
    /**
     * Configures handlers. The level configuration assigned to the default one. The handler 
     * configuration can be overridden.
     * @param handlers Collection of configured handlers.
     */
    public void setAuditLogHandlers(Collection<AuditLogHandler> handlers) {
        // Clears in place rather than replacing the map, so factories and loggers already holding
        // this map see the new handler set.
        this.handlers.clear();
        if (handlers != null)
        {
            for (AuditLogHandler handler: handlers) {
                // Every handler gets this same configuration object, so levels set for one handler
                // by name also replace the global levels and those of every other handler.
                this.handlers.put(handler, configuration);
            }        
        }
    }
    
    @Override
    @ManagedAttribute(description = "Default audit log level (ERROR, WARN, INFO)")
    public void setDefaultLevel(String level) {
        // Enum.valueOf is case-sensitive: "INFO" works, while "info" throws
        // IllegalArgumentException.
        configuration.setDefaultLevel(level);
    }
    
    @ManagedAttribute(description = "Default audit log level (ERROR, WARN, INFO)")
    public String getDefaultLevel() {
        return configuration.getDefaultLevel().toString();
    }
    
    @Override
    public void setConfiguration(Map<String, AuditLogger.Level> configuration) {
        // Replaces the map instead of merging it, so categories absent from the new map fall back
        // to the default level.
        this.configuration.update(configuration);
    }

    @Override
    public void setConfiguration(String handlerName, Map<String, AuditLogger.Level> configuration) {
        AuditLogHandler handler = getHandler(handlerName);
        // This also covers a null name, since equalsIgnoreCase(null) is false.
        if (handler == null) {
            throw new IllegalArgumentException("No audit log handler named " + handlerName);
        }
        AuditLogConfiguration currentConfig = handlers.get(handler);
        currentConfig.update(configuration);
    }

    private AuditLogHandler getHandler(String handlerName) {
        AuditLogHandler handler = null;
        for (AuditLogHandler currentHandler: handlers.keySet()) {
            // Matching ignores case, and the first match in hash order wins if two handler names
            // differ only by case.
            if (currentHandler.getName().equalsIgnoreCase(handlerName)) {
                handler = currentHandler;
                break;
            }
        }
        return handler;
    }

    @Override
    public Map<String, AuditLogger.Level> getConfiguration()
    {
        return configuration.getConfiguration();
    }

    /**
     * Retrieves the AuditLoggerFactory instance by module name.
     * In instantiated the factory implementation gets filter and handler configuration (needed for final filtering
     * based on the handler types) and the server id.
     */
    @Override
    public synchronized AuditLoggerFactory getLoggerFactory(String module) {
        // Synchronized, so concurrent first requests for the same module share one cached factory.
        AuditLoggerFactory factory = factories.get(module);
        if (factory == null) {
            AuditLoggerFactoryImpl newFactory = new AuditLoggerFactoryImpl(module);
            newFactory.setFilter(configuration);
            // Only the current value is copied here, so a later setServerId does not reach
            // factories that already exist.
            newFactory.setServerId(serverId);
            newFactory.setHandlers(handlers);
            factories.put(module, newFactory);
            factory = newFactory;
        }
        return factory;
    }
}
