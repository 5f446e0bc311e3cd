/*
 * Edits a SwingConstants vertical alignment as an int property with the tags TOP, CENTER and
 * BOTTOM. Text passes through convertStringToInt into setValue, and stored ints come back out as
 * names, both for display and for Java source such as javax.swing.SwingConstants.TOP.
 */
package com.ralvotra.client.control.beans.editor;

import java.beans.PropertyEditorSupport;

import javax.swing.SwingConstants;

public class VerticalAlignmentPropertyEditor extends PropertyEditorSupport {

    private String[] names = { "TOP", "CENTER", "BOTTOM" };
    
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
     * Anything other than TOP or BOTTOM, null included, becomes CENTER.
     */
    private int convertStringToInt(String text) {
        if ("TOP".equals(text)) return SwingConstants.TOP;
        if ("BOTTOM".equals(text)) return SwingConstants.BOTTOM;
        return SwingConstants.CENTER;
    }
    
    /**
     * Array indices are fixed (0 TOP, 1 CENTER, 2 BOTTOM), so reordering names changes the names
     * returned. Non-numeric values give null.
     */
    private String getTitleFor(Object value) {
        try {
            int idx = Integer.parseInt(value.toString());
           // Any number other than TOP and BOTTOM reads as CENTER.
           if (idx == SwingConstants.TOP) return names[0]; //TOP;
           if (idx == SwingConstants.BOTTOM) return names[2]; //BOTTOM;
           return names[1]; // CENTER;
        } catch(Exception ex) {
            return null;
        }
    }

    public String getJavaInitializationString() {
        StringBuffer sb = new StringBuffer();
        sb.append( SwingConstants.class.getName() + "." + getTitleFor(getValue()));
        return sb.toString();
    }
    
    /**
     * An Integer or a numeric string is stored as an int; anything else, null included, stores
     * null.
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
