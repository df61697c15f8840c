package com.pb.spectrum.platform.server.common.audit.core.impl;

import com.pb.spectrum.api.audit.log.AuditLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Defines implementation of the filter.
 * The class maintains the default level and a map of the configured overrides for the categories. The
 * access for the configuration map synchronized with a ReadWriteLock.
 */
public class AuditLogConfiguration implements AuditLogFilter
{
    /**
     * Levels default to INFO. Enabled starts false, so isEnabled rejects everything until
     * setEnabled(true).
     */
    private AuditLogger.Level defaultLevel = AuditLogger.Level.INFO;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Map<String, AuditLogger.Level> configuredLevels = new HashMap<String, AuditLogger.Level>();
    private boolean enabled;

    /**
     * Uses Enum.valueOf, which is case-sensitive. Unknown names throw IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public void setDefaultLevel(String level) {
        defaultLevel = AuditLogger.Level.valueOf(level);
    }
    
    public Object getDefaultLevel() {        
        return defaultLevel;
    }

    public void setEnabled(boolean flag) {        
        enabled = flag;
    }

    public boolean isEnabled() {        
        return enabled;
    }

    @Override    
    public boolean isEnabled(AuditLogCategory category, AuditLogger.Level level) {
        // Compares by the declaration order of AuditLogger.Level. An event passes when the
        // resolved level's ordinal is at or above the event level's.
        return enabled && (getLevel(category).compareTo(level) >= 0);
    }
    
    /**
     * Replaces the whole map under the write lock, so readers never see a partly cleared map.
     */
    public void update(Map<String, AuditLogger.Level> config) {
        Lock writeLock = lock.writeLock();
        try {
            writeLock.lock();
            configuredLevels.clear();
            configuredLevels.putAll(config);
        }
        finally {
            writeLock.unlock();
        }
    }

    public AuditLogger.Level getLevel(String category) {
        return getLevel(new AuditLogCategory(category));
    }
        
    /**
     * Returns logging level for a category by iterating from the leaf to the root. The first 
     * reported level will have the preference. 
     * @param category Category of interest.
     * @return Logging level
     */
    public AuditLogger.Level getLevel(AuditLogCategory category) {
        // The first match from leaf to root wins. With {"pb.common": ERROR}, category
        // "pb.common.platform" resolves to ERROR. With no match the default level applies.
        AuditLogger.Level level = null;
        Lock readLock = lock.readLock();
        try {
            readLock.lock();
            for (String currentCat: category) {
                if (configuredLevels.containsKey(currentCat)) {
                    level = configuredLevels.get(currentCat);
                    break;
                }
            }
        }
        finally {
            readLock.unlock();
        }
        
        return (level != null)?level:defaultLevel;
    }

    public Map<String, AuditLogger.Level> getConfiguration() {        
        Lock readLock = lock.readLock();
        try {
            readLock.lock();
            // A copy, so the caller never holds the live map that update clears and refills.
            return new HashMap<String, AuditLogger.Level>(configuredLevels);
        }
        finally {
            readLock.unlock();
        }
    }
}
