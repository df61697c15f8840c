/*
 * Mutable holder for one audit event. It is built with the constructor, filled through the
 * chaining tag and additionalData calls, then passed to AuditLogger.log. The getters return the
 * internal collections themselves, so a caller that changes them changes the event.
 */
package com.pb.spectrum.api.audit.log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The data of an audit event: the object it concerns, the event's name, tags and additional
 * name/value data.
 */
public class LogEvent
{
    private String objectId;
    private String objectType;
    private String event;
    /**
     * A LinkedHashSet keeps tags in insertion order and drops repeats, so tag("a", "b", "a")
     * leaves [a, b].
     */
    private Set<String> tags = new LinkedHashSet<String>();
    /**
     * Iteration order of a HashMap is not defined.
     */
    private Map<String, String> additionalData = new HashMap<String, String>();

    /**
     * Constructor.
     * @param objectId Id of the object the event concerns
     * @param objectType Type of the object the event concerns
     * @param event Name of the event
     */
    public LogEvent(String objectId, String objectType, String event) {
        this.objectId = objectId;
        this.objectType = objectType;
        this.event = event;
    }

    /**
     * Adds tags to the event.
     * @param values Tags
     * @return This event
     */
    public LogEvent tag(String ... values) {
        // Called with no arguments, the loop adds nothing and the event is returned as it was.
        for (String value : values) {
            tags.add(value);
        }
        return this;
    }

    /**
     * Adds an item of additional data.
     * @param name Name of the item
     * @param value Value of the item
     * @return This event
     */
    public LogEvent additionalData(String name, String value) {
        // A name that is already present has its value replaced by the new one.
        additionalData.put(name, value);
        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getEvent() {
        return event;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Map<String, String> getAdditionalData() {
        return additionalData;
    }
}
