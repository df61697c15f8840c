package com.pb.spectrum.platform.server.common.audit.core.impl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Defines a hierarchical logging category. For consistency in working with hierarchies the root is 
 * always represented as an empty string. Additionally, an Iterator implementation will return a category
 * plus every parent node. 
 */
public class AuditLogCategory implements Serializable, Iterable<String>
{
    private String categoryString;

    /**
     * Constructor.
     * @param categoryString The string representation. Null values converted to an empty string (root category).
     */
    public AuditLogCategory(String categoryString) {
        // Null becomes "", the root category.
        this.categoryString = (categoryString != null) ? categoryString : "";
    }

    /**
     * String representation of the category as a dot-delimited name.
     * @return Dot-delimited string.
     */
    public String getCategoryString() {
        return categoryString;
    }

    /**
     * Returns an iterator implementation that provides the category and every parent node,
     * I.e. for the category "level1.level2", the iterator will provide "level1.level2, level1".
     * @return Iterator implementation.
     */
    @Override
    public Iterator<String> iterator() {
        return new CategoryIterator(categoryString);
    }
    
    /**
     * Walks from the leaf towards the root by stripping the last dot segment. "a.b.c" yields
     * "a.b.c", "a.b", "a" and then stops. "" is yielded only when the category itself is the root.
     */
    private static class CategoryIterator implements Iterator<String>
    {
        private String categoryString;
        
        CategoryIterator(String str) {
            this.categoryString = str;
        }
        @Override
        public boolean hasNext() {
            return categoryString!=null;
        }
        @Override
        public String next() {
            if (categoryString==null) {
                throw new NoSuchElementException();
            }
            String value = categoryString;
            
            // With no dot left, the state becomes null and iteration ends.
            int lastIndex = categoryString.lastIndexOf('.');
            categoryString = (lastIndex < 0) ? null : categoryString.substring(0, lastIndex);
            
            return value;
        }
        @Override
        public void remove() {
            // Read-only view of the category chain.
            throw new UnsupportedOperationException();
        }
        
    }
}
