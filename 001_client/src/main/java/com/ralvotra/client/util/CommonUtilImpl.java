/*
 * Holds getValueType, which takes a bean and a dot-separated property path and returns null when
 * the bean is null.
 */
package com.ralvotra.client.util;

public class CommonUtilImpl {
    
    /**
     * Package-private, so instances are created only within com.ralvotra.client.util.
     */
    CommonUtilImpl() {
    }
    
    public Class getValueType(Object bean, String property) {
        if(bean == null) return null;
        
        Object source = bean;
        String[] arr = property.split("\\.");
        for(int i=0; i<arr.length; i ++) {
            
        }
        return null;
    }
    
}
