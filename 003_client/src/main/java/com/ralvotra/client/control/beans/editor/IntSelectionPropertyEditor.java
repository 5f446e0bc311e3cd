/*
 * Builds an int-choice property editor from a class's public static int fields. The constructor
 * reads each such field's name and value by reflection into parallel names and values arrays, and
 * the text, tag and Java-source methods translate between the two. Subclasses only supply the
 * class, through getBeanClass.
 */
package com.ralvotra.client.control.beans.editor;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class IntSelectionPropertyEditor extends PropertyEditorSupport {
    
    private Class beanClass;
    private String[] names;
    private int[] values;
    
    public IntSelectionPropertyEditor() {
        // This is called while the superclass constructor runs, before subclass fields are set, so
        // getBeanClass must return a constant.
        beanClass = getBeanClass();
       
        StringBuffer sb = new StringBuffer();
        // getDeclaredFields returns fields in no particular order, so the tag order and the first
        // entry used as the fallback follow reflection order.
        Field[] fields = beanClass.getDeclaredFields();
        for (int i=0; i<fields.length; i++) {
            int mod = fields[i].getModifiers();
            if ((mod & Modifier.PUBLIC)==0) continue;
            if ((mod & Modifier.STATIC)==0) continue;
            if (fields[i].getDeclaringClass()!=beanClass) continue;
            if (fields[i].getType() != int.class) continue;
            try {
                int value = fields[i].getInt(null);
                if (sb.length()>0) sb.append(";");
                sb.append(fields[i].getName()+":"+value); 
            } catch(Exception ign) {;}
        }
        
        // The fields are first joined as name:value pairs, e.g. A:0;B:1, and then split back into
        // the two arrays at the same index.
        String[] array = sb.toString().split(";"); 
        names = new String[array.length];
        values = new int[array.length];
        for (int i=0; i<array.length; i++) {
            String[] pair = array[i].split(":");
            names[i] = pair[0];
            values[i] = Integer.parseInt(pair[1]);
        }
    }
    
    protected abstract Class getBeanClass();
    
    public String[] getTags() {
        return names;
    }
    
    public String getAsText() {
        return getTitleFor(getValue());
    }
    
    public void setAsText( String text ) throws IllegalArgumentException {
        setValue(convertStringToInt(text));
    }
    
    /**
     * Unknown text falls back to the first value.
     */
    private int convertStringToInt(String text) {
        for (int i=0; i<names.length; i++) {
            if (names[i].equals(text)) {
                return values[i];
            }
        }
        return values[0];
    }
    
    private String getTitleFor(Object value) {
        try {
            // A null or non-numeric value gives null; a number with no matching field gives the
            // first name.
            int idx = Integer.parseInt(value.toString());
            for (int i=0; i<values.length; i++) {
                if (values[i] == idx) {
                    return names[i];
                }
            }
            return names[0];
        } catch(Exception ex) {
            return null;
        }
    }
    
    public String getJavaInitializationString() {
        StringBuffer sb = new StringBuffer();
        sb.append( beanClass.getName() + "." + getTitleFor(getValue()));
        return sb.toString();
    }
    
    /**
     * Integers and numeric strings are stored as int; anything else, null included, stores null.
     */
    public void setValue(Object value) {
        try {
            int idx = Integer.parseInt(value.toString());
            super.setValue(idx);
        } catch(Exception ex) {
            super.setValue(null);
        }
    }
    
}
