package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.SimpleDateDocument;
import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.AbstractGridCellRenderer;

import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Date column. Cells show the date in the "format" style (a SimpleDateFormat pattern, yyyy-MM-dd
 * by default) and are edited as yyyy-MM-dd.
 */
public class DateColumn extends ColumnCollection.Column {

    public DateColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Date.class;
    }

    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    private class CustomRenderer extends StringColumnRenderer {

        /**
         * Runs after the base renderer has set the text, so the formatted date replaces it. A
         * value that is not a date, or a bad pattern, keeps the plain text.
         */
        protected void applyMoreSettings(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc) {
            JLabel label = getLabel();
            String format = cc.getProperty("format");
            try {
                if (e.getValue() instanceof Date) {
                    SimpleDateFormat formatter = new SimpleDateFormat(format != null ? format : "yyyy-MM-dd");
                    label.setText(formatter.format(e.getValue()));
                }
            } catch (Exception ign) {;}
        }
    }

    private class CustomEditor extends AbstractColumnEditor {

        private JTextField field = new JTextField();
        private SimpleDateDocument document = new SimpleDateDocument(field);

        CustomEditor() {
            field.setDocument(document);
            field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            field.setMargin(new Insets(0, 0, 0, 0));
        }

        public JComponent getEditorComponent() {
            return field;
        }

        /**
         * An empty field stores null. A date that is incomplete or does not exist, such as
         * 2024-02-30, throws, so the editor stays open.
         */
        public Object getEditorValue() {
            if (document.isEmpty()) {
                return null;
            }
            try {
                return document.decode(field.getText());
            } catch (Exception ex) {
                throw new IllegalStateException("The value you entered is invalid");
            }
        }

        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            setBackground(field);
            document.setValue((Date) value);
        }

        public void selectAll() {
            field.selectAll();
        }

        public void grabFocus() {
            field.grabFocus();
        }
    }
}
