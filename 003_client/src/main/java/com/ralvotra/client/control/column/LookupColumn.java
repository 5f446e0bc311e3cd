/*
 * A grid column edited through a LookupField subclass that takes its candidates from a grid value
 * named by the "source" property, with lookup behaviour set by other column properties. The
 * renderer shows the cell value, optionally evaluated through "labelExpression".
 * updateComponentValue loads the cell value and attaches a column collection taken from the
 * "columns" property. Each setValue on the field performs the editor's "CommitAction" if one
 * exists. The "onbeforeLookup" and "onafterLookup" properties name grid methods that are invoked
 * around a lookup, and afterwards the selected table row is refreshed.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.AbstractEditorAction;
import com.ralvotra.client.control.grid.AbstractGridCellRenderer;
import com.ralvotra.client.control.grid.GridComponent;
import com.ralvotra.client.control.grid.GridModel;
import com.ralvotra.client.control.lookup.LookupEvent;
import com.ralvotra.client.control.lookup.LookupField;
import com.ralvotra.client.util.CommonUtils;
import com.ralvotra.client.util.TextCase;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class LookupColumn extends ColumnCollection.Column {
    
    public LookupColumn(String name, String title) {
        super(name, title);
    }
    
    public Class getColumnClass() {
        return LookupColumn.class;
    }
    
    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }
    
    
    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }
    
    private class CustomEditor extends AbstractColumnEditor {
        
        private CustomField field;
        
        CustomEditor() {
            field = new CustomField(this);
            String expr = LookupColumn.this.getProperty("labelExpression");
            if (expr != null && expr.length() == 0) expr = null;
            field.setLabelExpression(expr);
        }
        
        public JComponent getEditorComponent() {
            return field;
        }
        
        public Object getEditorValue() {
            String text = field.getText();
            // Empty text gives null even if the field still holds a value. Otherwise the field's
            // looked-up value is returned, not the text.
            return (text.length() > 0 ? field.getValue() : null);
        }
        
        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            setBackground(field);
            field.setValue(value);
            // The collection is attached once per editor. While getColumnCollection returns null,
            // the attempt repeats on each update.
            if (field.getColumnCollection() == null) {
                field.setColumnCollection(getColumnCollection());
            }
        }
        
        public void grabFocus() {
            field.grabFocus();
        }
        
        public void selectAll() {
            field.selectAll();
        }
        
        public void insertString(String str) {
            field.setText(str);
        }
        
        private ColumnCollection getColumnCollection() {
            String property = LookupColumn.this.getProperty("columns");
            if (property != null && property.length() > 0) {
                // The property names a grid value, resolved through getValueForProperty and cast
                // to ColumnCollection.
                return (ColumnCollection) getGridComponent().getValueForProperty(property);
            }
            return null;
        }
        
        GridComponent getGrid() {
            return getGridComponent();
        }
        
        void fireUpdateBean(Object value) {
            AbstractEditorAction action = getAction("CommitAction");
            // Without a registered "CommitAction", the new value is not committed here.
            if (action != null) action.perform();
        }
        
        void onafterLookup() {
            // This refreshes the grid's selected row, and fireTableRowsUpdated(r, r) repaints only
            // that row.
            int rowIndex = getGridComponent().getSelectedRow();
            getGridModel().fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
    
    private class CustomRenderer extends StringColumnRenderer {
        
        protected Object getResolveValue(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc, GridModel model) {
            // When labelExpression is non-empty, the displayed value is what CommonUtils.eval
            // yields for the cell value.
            String labelExpr = cc.getProperty("labelExpression");
            if (labelExpr != null && labelExpr.length() > 0) {
                return CommonUtils.eval(e.getValue(), labelExpr);
            }
            return e.getValue();
        }
    }
    
    private class CustomField extends LookupField {
        
        private CustomEditor editor;
        private BasicDocument document;
        
        CustomField(CustomEditor editor) {
            this.editor = editor;
            document = new BasicDocument();
            // The right inset of 18 pixels leaves room at the field's right edge.
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 18));
            setDocument(document);
            applyTextCase();
        }
        
        public List getList() throws Exception {
            String property = LookupColumn.this.getProperty("source");
            // A missing "source" gives a null list. An empty string is still passed to
            // getValueForProperty.
            if (property != null) {
                return (List) editor.getGrid().getValueForProperty(property);
            }
            
            return null;
        }
        
        protected void onbeforeInitController() {
            boolean autoResize = true;
            String sv = LookupColumn.this.getProperty("autoResize");
            // autoResize defaults to true and only the exact string "false" turns it off. The two
            // selection flags default to false and are turned on only by the exact string "true".
            if ("false".equals(sv)) {
                autoResize = false;
            }
            
            boolean multiSelect = "true".equals(LookupColumn.this.getProperty("multipleSelection"));
            boolean autoSelect = "true".equals(LookupColumn.this.getProperty("autoSelectOnSingleResult"));
            
            setAutoResize(autoResize);
            setMultipleSelection(multiSelect);
            setAutoSelectOnSingleResult(autoSelect);
        }
        
        public void setValue(Object value, boolean notify) {
            super.setValue(value, notify);
            editor.fireUpdateBean(value);
        }
        
        protected boolean onbeforeLookup(LookupEvent e) {
            String beforeLookupEvt = LookupColumn.this.getProperty("onbeforeLookup");
            if (beforeLookupEvt != null && beforeLookupEvt.length() > 0) {
                Object result = editor.getGrid().invokeMethod(
                        beforeLookupEvt,
                        new Class[]{LookupEvent.class},
                        new Object[]{e});
                // Appending "" turns a null result into "null", so a handler that returns nothing
                // lets the lookup go ahead. Only a result whose string form is "false" cancels it.
                if ("false".equals(result + "")) {
                    return false;
                }
            }
            
            return true;
        }
        
        protected void onafterLookup(LookupEvent e) throws Exception {
            String afterLookupEvt = LookupColumn.this.getProperty("onafterLookup");
            if (afterLookupEvt != null && afterLookupEvt.length() > 0) {
                editor.getGrid().invokeMethod(
                        afterLookupEvt,
                        new Class[]{LookupEvent.class},
                        new Object[]{e});
            }
            // The row refresh runs even when no handler property is set.
            editor.onafterLookup();
        }
        
        private void applyTextCase() {
            // A missing or empty value keeps the document's default case. "none" and "lower" match
            // regardless of case, and anything else selects UPPER.
            String sv = LookupColumn.this.getProperty("textCase");
            if (sv == null || sv.length() == 0) {
                return;
            }
            
            sv = sv.toLowerCase();
            if ("none".equals(sv)) {
                document.setTextCase(TextCase.NONE);
            } else if ("lower".equals(sv)) {
                document.setTextCase(TextCase.LOWER);
            } else {
                document.setTextCase(TextCase.UPPER);
            }
        }
    }
}
