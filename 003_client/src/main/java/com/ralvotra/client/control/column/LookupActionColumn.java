/*
 * A grid column edited through a LookupActionField: a text field with a button that calls a grid
 * method named by the "onclick" property. updateComponentValue records the row and column, loads
 * the text, makes the field editable only when "enabled" is "true", and applies the "textCase"
 * property. A button click builds a ColumnEvent, invokes the named method on the grid, and then
 * re-reads the cell from the row object to refresh the text.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.TextCase;

import javax.swing.JComponent;

public class LookupActionColumn extends ColumnCollection.Column {
    
    public LookupActionColumn(String name, String title) {
        super(name, title);
    }
    
    public Class getColumnClass() {
        return LookupActionColumn.class;
    }
    
    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }
    
    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }
    
    /**
     * A missing or empty value leaves the document's case as it is. Matching ignores case. "none"
     * and "lower" map directly, and any other value, such as "Title", gives UPPER.
     */
    private void applyTextCase(BasicDocument document) {
        String sv = getProperty("textCase");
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
    
    private class CustomRenderer extends StringColumnRenderer {
    }
    
    private class CustomEditor extends AbstractColumnEditor {

        private LookupActionField field;
        private BasicDocument document = new BasicDocument();
        private int rowIndex;
        private int columnIndex;

        CustomEditor() {
            // The anonymous subclass routes the field's button clicks to this editor, whose
            // handler depends on the row and column stored by updateComponentValue.
            field = new LookupActionField() {
                protected void buttonClicked() {
                    CustomEditor.this.buttonClicked0();
                }
            };
            field.setDocument(document);
        }

        public JComponent getEditorComponent() {
            return field;
        }

        public boolean isDataAware() {
            return false;
        }

        public Object getEditorValue() {
            String text = field.getText();
            // Clearing the field yields null rather than an empty string.
            return (text.length() > 0 ? text : null);
        }

        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            setBackground(field);
            field.setText(value != null ? value.toString() : "");
            // Only the exact string "true" makes the field editable; a missing value or "TRUE"
            // leaves it read-only.
            field.setEditable("true".equals(LookupActionColumn.this.getProperty("enabled")));
            applyTextCase(document);
        }

        public void grabFocus() {
            field.grabFocus();
        }

        public void selectAll() {
            if (field.isEnabled() && field.isEditable()) {
                field.selectAll();
            }
        }

        public boolean allowUpdate() {
            return field.isEditable();
        }

        public void insertString(String str) {
            // While the field is read-only, only a single space opens the lookup and other input
            // is dropped. While it is editable, the text is replaced by str, not appended to.
            if (!field.isEnabled() || !field.isEditable()) {
                if (" ".equals(str)) {
                    field.buttonClicked();
                }
            } else {
                field.setText(str);
            }
        }

        private void buttonClicked0() {
            String onclick = LookupActionColumn.this.getProperty("onclick");
            if (onclick == null || onclick.length() == 0) {
                return;
            }

            try {
                // The row object is fetched before the handler runs so that getValue can read back
                // whatever the handler changed on it. If the handler throws, the error is shown
                // and the text is left unchanged.
                Object rowValue = getGridModel().getItemAt(rowIndex);
                ColumnEvent ce = new ColumnEvent(getGridComponent(), field.getText(), rowIndex, columnIndex);
                getGridComponent().invokeMethod(onclick, new Class[]{ColumnEvent.class}, new Object[]{ce});
                Object cellValue = LookupActionColumn.this.getValue(rowValue);
                field.setText(cellValue != null ? cellValue.toString() : "");
            } catch (Exception ex) {
                MessageBox.err(ex, field);
            }
        }
    }    
}
