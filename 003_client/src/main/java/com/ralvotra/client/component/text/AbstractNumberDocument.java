package com.ralvotra.client.component.text;

import java.text.DecimalFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a number field. Typing is accepted only while the text stays a number that decode
 * reads (a lone "-" is let through as a start); grouping commas are ignored. A value is shown
 * with the DecimalFormat pattern in format, or as it is when format is null.
 */
public abstract class AbstractNumberDocument extends PlainDocument {
    
    private String format = "#,##0.00";
    
    public AbstractNumberDocument() {
    }
    
    public void setFormat(String format) {
        this.format = format;
    }
    
    /**
     * Reads the text as this document's number type; null when it is not one.
     */
    protected abstract Number decode(String text);
    
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        StringBuffer sb = new StringBuffer(getText(0, getLength()));
        sb.insert(offs, str);
        if (refuses(sb.toString())) return;
        
        super.insertString(offs, str, a);
    }
    
    /**
     * Typing over a selection is a remove, then an insert: the insert is checked first, so a
     * refused one leaves the text as it was.
     */
    public void replace(int offs, int length, String str, AttributeSet a) throws BadLocationException {
        if (str != null && str.length() > 0
                && refuses(new StringBuffer(getText(0, getLength())).replace(offs, offs + length, str).toString())) return;
        super.replace(offs, length, str, a);
    }
    
    private boolean refuses(String text) {
        text = text.replace(",", "");
        return text.length() > 0 && !"-".equals(text) && decode(text) == null;
    }
    
    /**
     * Null for an empty text.
     */
    public Number getValue() {
        try {
            String text = getText(0, getLength()).replace(",", "");
            return (text.length() == 0 ? null : decode(text));
        } catch(BadLocationException ex) {
            return null;
        }
    }
    
    /**
     * Null clears the text.
     */
    public void setValue(Number value) {
        String text = "";
        if (value != null) {
            text = (format != null ? new DecimalFormat(format).format(value) : value.toString());
        }
        try {
            super.remove(0, getLength());
            super.insertString(0, text, null);
        } catch(BadLocationException ex) {;}
    }
}
