/*
 * Edits a SwingConstants horizontal alignment as an int property, offering five names as tags and
 * writing the value as Java source in the form SwingConstants.NAME. Text goes through
 * convertStringToInt into setValue, and stored values come back out as names through getTitleFor.
 */
package com.ralvotra.client.control.beans.editor;

import java.beans.PropertyEditorSupport;

import javax.swing.SwingConstants;

public class HorizontalAlignmentPropertyEditor extends PropertyEditorSupport {

    /**
     * getTitleFor returns entries by index, so reordering this array changes the names shown for
     * values.
     */
    private String[] names = { "LEADING", "LEFT", "CENTER", "RIGHT", "TRAILING" };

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
     * Unknown text, null included, becomes LEADING rather than an error.
     */
    private int convertStringToInt(String text) {
        if ("LEFT".equals(text)) return SwingConstants.LEFT;
        if ("CENTER".equals(text)) return SwingConstants.CENTER;
        if ("RIGHT".equals(text)) return SwingConstants.RIGHT;
        if ("TRAILING".equals(text)) return SwingConstants.TRAILING;
        return SwingConstants.LEADING;
    }
    
    private String getTitleFor(Object value) {
        try {
            // A null value throws here and, like non-numeric text, gives null; numbers other than
            // the four checked give LEADING.
            int idx = Integer.parseInt(value.toString());
           if (idx == SwingConstants.LEFT) return names[1]; //LEFT;
           if (idx == SwingConstants.CENTER) return names[2]; //CENTER;
           if (idx == SwingConstants.RIGHT) return names[3]; //RIGHT;
           if (idx == SwingConstants.TRAILING) return names[4]; //TRAILING;
           return names[0]; //LEADING;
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
     * Accepts an Integer or a numeric string such as "2"; anything else, null included, stores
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
