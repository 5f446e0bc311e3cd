/*
 * Column whose cells are edited through a PropertyField, a text field with a "..." button. The
 * editor loads the cell text, allows typing only when the enabled property is "true" and applies
 * textCase. Pressing the button, or typing a space while typing is off, calls the method named by
 * onclick on the grid component with a ColumnEvent and then reloads the text from the row.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.TextCase;

import javax.swing.JComponent;

public class PropertyColumn extends ColumnCollection.Column
{
    public PropertyColumn(String name, String title) {
        super(name, title);
    }
    
    public Class getColumnClass() {
        return PropertyColumn.class;
    }
    
    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }
    
    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }    
    
    /**
     * The value is compared case-insensitively: "none" and "lower" pick their cases, and any other
     * non-empty value, such as "upper" or "title", picks UPPER. A missing or empty property leaves
     * the document's current case in place.
     */
    private void applyTextCase(BasicDocument document) {
        String sv = getProperty("textCase");
        if(sv==null || sv.length()==0) {
            return;
        }
                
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

    
    
    private class CustomRenderer extends StringColumnRenderer
    {
        //do nothing
    }
    
    
    /**
     * Each editor owns one field and document; rowIndex and columnIndex remember the cell last
     * loaded so the button handler knows which row to act on.
     */
    private class CustomEditor extends AbstractColumnEditor
    {
        private PropertyField field;
        private BasicDocument document = new BasicDocument();
        private int rowIndex;
        private int columnIndex;
        
        CustomEditor() {
            field = new PropertyField() {
                protected void buttonClicked() {
                    buttonClicked0();
                }
            };
            field.setDocument( document );
        }
        
        public JComponent getEditorComponent() {
            return field;
        }
        
        public Object getEditorValue() {
            String text = field.getText(); 
            // An empty field yields null rather than an empty string.
            return (text.length()>0? text: null);
        }
        
        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
         
            setBackground( field );
            field.setText(value==null? "": value.toString());
         
            // Only the exact string "true" allows typing; a missing property leaves the field
            // read-only, and PropertyField then binds space to its button.
            boolean allowEdit = "true".equals(PropertyColumn.this.getProperty("enabled"));
            field.setEditable( allowEdit );

            PropertyColumn.this.applyTextCase( document );
        }
        
        public void grabFocus() {
            field.grabFocus();
        }
        
        public void selectAll() {
            if(field.isEnabled() && field.isEditable()) {
                field.selectAll();
            }
        }
        
        public boolean allowUpdate() {
            return field.isEditable();
        }        
        public void insertString(String str) {
            if(field.isEnabled() && field.isEditable()) {
                field.setText( str );
            }
            else if( " ".equals(str) ) { //supports space bar
                field.buttonClicked();
            }
        }
        
        
        private void buttonClicked0() {
            String onclick = PropertyColumn.this.getProperty("onclick");
            if(onclick==null || onclick.length()==0) {
                return;
            }
            
            try {
                // The row object is fetched before the handler runs, so whatever the handler
                // changes on it is read back from that same row afterwards.
                Object rowValue = getGridModel().getItemAt( rowIndex );
                ColumnEvent ce = new ColumnEvent(
                    getGridComponent(), field.getText(), rowIndex, columnIndex
                );
                getGridComponent().invokeMethod(onclick, new Class[]{ColumnEvent.class}, new Object[]{ce});
                
                Object cellValue = PropertyColumn.this.getValue(rowValue);
                field.setText((cellValue==null? "": cellValue.toString()));
            }
            catch(Exception ex) {
                // Any failure in the handler or the reload is shown as an error box over the
                // field.
                MessageBox.err(ex, field);
            }            
        }
    }
}
