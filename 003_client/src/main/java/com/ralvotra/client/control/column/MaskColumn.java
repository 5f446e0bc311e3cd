/*
 * A grid column edited in a JTextField whose MaskDocument enforces a format taken from the
 * "format" column property. Each editor owns one field and its document. updateComponentValue
 * applies a non-blank format and then loads the cell text. getEditorValue returns the document's
 * value only when the document reports it is complete, and otherwise throws IllegalStateException.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.MaskDocument;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class MaskColumn extends ColumnCollection.Column {

    public MaskColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return MaskColumn.class;
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    private class CustomEditor extends AbstractColumnEditor {

        private JTextField field = new JTextField();
        private MaskDocument document = new MaskDocument(field);

        public CustomEditor() {
            field.setDocument(document);
            field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            field.setMargin(new Insets(0, 0, 0, 0));
        }

        public JComponent getEditorComponent() {
            return field;
        }

        public Object getEditorValue() {
            // An incomplete entry is rejected by throwing, not by returning null.
            if (document.isComplete()) {
                return document.getValue();
            }
            throw new IllegalStateException("The value you entered is invalid");
        }

        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            setBackground(field);

            // The format is read from the model's column at columnIndex. A missing or blank format
            // leaves whatever format was set before in place.
            String format = getGridModel().getColumn(columnIndex).getProperty("format");
            if (format != null && format.trim().length() > 0) {
                document.setFormat(format);
            }

            // The format is applied before the text so that the new text is handled by the current
            // mask.
            field.setText(value != null ? value.toString() : "");
        }
    }

}
