package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;
import com.pb.spectrum.platform.server.common.audit.model.AuditLog;

import org.apache.camel.ExchangePattern;
import org.apache.camel.Pattern;

/**
 * Remote Manager definition used for dispatching audit messages.
 *
 */
@RemoteManager(
    contextName="PlatformCommon",
    beanName="auditLogDispatcher", 
    nodeType=NodeFilter.Transaction,  
    destinationType=MessageType.PointToPoint
) 
public interface AuditLogDispatcher
{
    /**
     * Dispatches the audit message.
     * @param message AuditLogMessage
     */
    @Pattern(value=ExchangePattern.InOnly)
    void dispatch(AuditLog message);
}
