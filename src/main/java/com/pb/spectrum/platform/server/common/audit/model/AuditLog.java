/*
 * Serializable bean for one finished audit entry, the form in which handlers and dispatchers
 * receive it. As the tests show, the manager fills it with an id, user, time, module, level,
 * details and server id, and copies in the event's object, tags and additional data. It has only
 * getters and setters, with no checks and no defaults.
 */
package com.pb.spectrum.platform.server.common.audit.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * An audit log entry.
 */
public class AuditLog implements Serializable
{
    /**
     * Kept fixed so that serialized entries carry the same stream id across rebuilds. It has to
     * change when a field change breaks compatibility.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    /**
     * Date is mutable, and the getter returns the stored object itself. JSON output compares it as
     * epoch milliseconds.
     */
    private Date timestamp;
    private String module;
    /**
     * Holds a Level constant name such as "WARN", not the enum itself.
     */
    private String logLevel;
    /**
     * Holds the formatted message, or "" when the entry was logged from an event alone.
     */
    private String details;
    private String serverId;
    private String objectId;
    private String objectType;
    private String event;
    /**
     * Both collections are stored as the setters receive them and stay null until they are set.
     */
    private Set<String> tags;
    private Map<String, String> additional;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }
}
