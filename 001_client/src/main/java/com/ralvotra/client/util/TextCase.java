/*
 * Applies a chosen letter case to text in the default locale; NONE returns it unchanged.
 */
package com.ralvotra.client.util;

public enum TextCase {
    NONE,
    UPPER,
    LOWER;
    
    public String convert(String value) {
        // Null comes back as null for every constant.
        if(value == null) return value;
        
        if(this == UPPER) {
            return value.toUpperCase();
            
        } else if(this == LOWER) {
            return value.toLowerCase();
            
        } else {
            return value;
        }
    }
}
