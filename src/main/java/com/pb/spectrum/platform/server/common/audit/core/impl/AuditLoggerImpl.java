package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.g1.dcg.server.security.SecurityHelper;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;
import com.pb.spectrum.platform.server.common.audit.model.AuditLogHandler;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Implementation of AuditLogger. Among other information it directly retrieves the username of the 
 * current logged in user. As a final step the user of this interface dispatching the AuditLogMessage
 * to the configured appenders.
 */
public class AuditLoggerImpl extends AbstractAuditLogger
{
    private static final String SYSTEM_USERNAME = "system";
    private String module;
    private AuditLogCategory category;
    private AuditLogFilter filter;
    private String serverId;
    private Map<AuditLogHandler, AuditLogConfiguration> handlers;

    /**
     * Constructor.
     * @param category Logging category.
     */
    AuditLoggerImpl(AuditLogCategory category) {
        this.category = category;
    }
    
    public void setModule(String module) {
        this.module = module;
    }

    public void setFilter(AuditLogFilter filter) {
        this.filter = filter;
    }
    
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    
    void setHandlers(Map<AuditLogHandler, AuditLogConfiguration> handlers)
    {
        this.handlers  = handlers;
    }

    /**
     * Maps the properties of the LogEvent into the message, formats the string using the string format.
     * The log message dispatched to the handlers that match the level and configured category.
     */
    @Override
    public void log(String moduleName, AuditLogger.Level level, LogEvent logEvent, String message, Object... messageParams)
    {
        // The category filter runs first, so rejected events build no message at all.
        if (filter.isEnabled(category, level)) {
            // Construct the final message
            String formattedMessage = message != null ? (((messageParams == null) || (messageParams.length == 0))? message : String.format(message, messageParams)) : "";

            AuditLog logMessage = new AuditLog();
            // Each entry gets a fresh random id.
            logMessage.setId(UUID.randomUUID().toString());
            logMessage.setUsername(getCurrentUser());
            logMessage.setTimestamp(new Date());
            // An explicit module name overrides the module this logger was created for.
            logMessage.setModule(moduleName != null ? moduleName : module);
            logMessage.setLogLevel(level.name());
            logMessage.setDetails(formattedMessage);
            logMessage.setServerId(serverId);

            if (logEvent != null)
            {
                logMessage.setObjectId(logEvent.getObjectId());
                logMessage.setObjectType(logEvent.getObjectType());
                logMessage.setEvent(logEvent.getEvent());
                logMessage.setTags(logEvent.getTags());
                logMessage.setAdditional(logEvent.getAdditionalData());
            }

            // Then pass the message to the handler
            dispatch(logMessage);
        }        
    }

    /**
     * This is a second filter per handler. It is checked at the root category, so only a "" entry
     * or the default level applies, and the enabled flag is still required.
     */
    private void dispatch(AuditLog message) {
        // handlers are checked against the root category
        AuditLogCategory category = new AuditLogCategory("");
        // Converts the level name stored on the message back to the enum.
        AuditLogger.Level level = AuditLogger.Level.valueOf(message.getLogLevel());
        
	    for (AuditLogHandler handler: handlers.keySet()) {
	        AuditLogConfiguration config = handlers.get(handler);
	        if (config.isEnabled(category, level)) {
	            handler.log(message);	            
	        }
	    }
    }
    
    private String getCurrentUser() {
        // Entries without a logged-in user are attributed to "system".
        String userName = SecurityHelper.getInstance().getLoggedInUsername();
        if (userName == null) {
            // default to system user.
            userName = SYSTEM_USERNAME;
        }
        return userName;
    }
}
