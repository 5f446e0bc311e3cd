/*
 * Wraps Apache Commons BeanUtils nested-property access and builds strings by replacing ${path}
 * placeholders with property values read from a bean. setProperty and getProperty turn any failure
 * into a RuntimeException, while getPropertyType and the placeholder lookup return null instead.
 */
package com.ralvotra.client.util;

import org.apache.commons.beanutils.PropertyUtils;

public class CommonUtils {
    
    private CommonUtils() {
    }
    
    public static void setProperty(Object bean, String property, Object value) {
        try {
            PropertyUtils.setNestedProperty(bean, property, value);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public static Object getProperty(Object bean, String property) {
        try {
            return PropertyUtils.getNestedProperty(bean, property);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public static Class getPropertyType(Object bean, String property) {
        try {
            return PropertyUtils.getPropertyType(bean, property);
        } catch(Exception ex) {
            return null;
        }
    }
    
    /**
     * Example: for a bean whose name is Ann, "Hi ${name}!" yields "Hi Ann!". A missing or null
     * property becomes an empty string.
     */
    public static String eval(Object bean, String expression) {
        StringBuffer sb = new StringBuffer();
        
        int start = expression.indexOf("${");
        int from = 0;
        while(start >=0) {
            sb.append(expression.substring(from, start));
            int end = expression.indexOf('}', start);
            // An unclosed placeholder ends the scan, and the rest of the text from "${" onward is
            // copied as it stands.
            if(end <=0) {
                from = start;
                break;
            }
            String property = expression.substring(start+2, end);
            Object ov = getValue( bean, property );
            sb.append((ov==null? "": ov));
            
            from = end + 1;
            start = expression.indexOf("${", end);
        }
        try {
            sb.append( expression.substring(from));
        }catch(Exception ign){;}
        return sb.toString();
    }
    
    static Object getValue(Object bean, String property) {
        try {
            return PropertyUtils.getNestedProperty(bean, property);
        } catch(Exception ex){
            return null;
        }
    }
    
    /**
     * Returns the innermost non-null message in the cause chain and falls back to outer ones.
     * Example: a wrapper with message "x" around a cause with no message returns "x".
     */
    public static String getMessage(Throwable t) {
        if( t == null ) return null;
        
        String msg = t.getMessage();
        Throwable cause = t.getCause();
        while(cause !=null ) {
            String s = cause.getMessage();
            if( s !=null ) msg = s;
            cause = cause.getCause();
        }
        return msg ;
    }
    
}
