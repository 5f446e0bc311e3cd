/*
 * Plain text cell editor whose single document is reconfigured each time a cell is loaded, using
 * the column's textCase, maxlength and regexMatch properties. getEditorValue turns empty text into
 * null and throws IllegalStateException for text that fails the regex.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.util.TextCase;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class StringColumnEditor extends AbstractColumnEditor
{
    private JTextField field;
    private BasicDocument document;
    
    public StringColumnEditor() {
        document = new BasicDocument();
        
        field = new JTextField();
        field.setDocument( document );
        field.setBorder( BorderFactory.createEmptyBorder(0, 5, 0, 0) );
        field.setMargin( new Insets(0, 0, 0, 0) );
    }
    
    public JComponent getEditorComponent() {
        return field;
    }
    
    public Object getEditorValue() {
        String text = field.getText(); 
        if(text.length()==0) {
            return null;
        }
        
        String regex = document.getRegexMatch();            
        if( regex!=null && regex.trim().length()>0) {
            // String.matches needs the whole text to match: with the pattern \d+, "12" passes and
            // "12a" throws.
            if( text.matches(regex) == false) {
                throw new IllegalStateException("The value you entered is invalid");
            }
        }
        return text;
    }
    
    protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
        // Styles are applied before setText so the document already carries this column's settings
        // when the value is written.
        setBackground( field );
        applyStyles( columnIndex );
        
        field.setText(value==null? "": value.toString());
    }
    
    public void insertString(String str) {
        field.setText(str);
    }
    
    public void selectAll() {
        field.selectAll();
    }
    
    public void grabFocus() {
        field.grabFocus();
    }    

    
    //set style properties
    protected void applyStyles(int columnIndex) {
        ColumnCollection.Column cc = getGridModel().getColumn( columnIndex );

        applyTextCase( cc );
        applyMaxLength( cc );
        // regexMatch is set on every load, even when null, unlike textCase and maxlength, which
        // keep their last values when the property is empty.
        document.setRegexMatch( cc.getProperty("regexMatch"));
    }
    
    private void applyTextCase(ColumnCollection.Column cc) {
        String sv = cc.getProperty("textCase");
        if(sv==null || sv.length()==0) {
            return;
        }
                
        // Compared case-insensitively; any non-empty value other than none or lower selects UPPER.
        sv = sv.toLowerCase();
        if( "none".equals(sv)) {
            document.setTextCase( TextCase.NONE );
        }
        else if( "lower".equals(sv) ) {
            document.setTextCase( TextCase.LOWER );
        }
        else {
            document.setTextCase( TextCase.UPPER );
        }
    }
    
    private void applyMaxLength( ColumnCollection.Column cc ) {
        String sv = cc.getProperty("maxlength");
        if(sv==null || sv.length()==0) {
            return;
        }
        
        try {
            int max = Integer.parseInt( sv );
            document.setMaxlength( max );
        }
        catch(Exception e) {
            // A non-numeric value such as "abc" sets -1 instead of failing the edit.
            document.setMaxlength( -1 );
        }
    }    
}
