package com.pb.spectrum.platform.server.common.audit.core.marshal;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Mixin class used by Jackson to mixin annotations to pre-defined classes which
 * we don't at compile time actually want to pollute with Jackson annotations.
 *
 */
public abstract class LogEntryMixin {

    /**
     * Jackson annotations for LogEntry
     */
    @JsonGetter abstract String getUsername();
    /**
     * Jackson applies each annotation only to a LogEntry method with the same name and parameters.
     * A renamed getter silently loses its annotation.
     */
    @JsonGetter abstract Date getTimestamp();
    @JsonGetter abstract String getModule();
    @JsonGetter abstract String getDetails();
    @JsonGetter abstract Set<String> getTags();
    @JsonGetter abstract Map<String,String> getAdditional();

    /**
     * These getters are annotated the same way as the ones above.
     */
    @JsonGetter abstract String getLogLevel();
    @JsonGetter abstract String getServerId();
    
    @JsonGetter abstract String getObjectId();
    @JsonGetter abstract String getObjectType();
    @JsonGetter abstract String getEvent();
}
