/*
 * Gives a grid a Boolean column whose renderer and editor each show their own centred JCheckBox.
 * One renderer box is reused for every cell it paints, so its colours and check state are reset on
 * each call.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.AbstractGridCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Column of check boxes. Only Boolean.TRUE shows as checked; the editor's box toggles with a
 * click or the space bar and stores true or false.
 */
public class BooleanColumn extends ColumnCollection.Column {

    public BooleanColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Boolean.class;
    }

    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    private class CustomRenderer extends AbstractColumnRenderer {

        private JCheckBox box = new JCheckBox();

        CustomRenderer() {
            box.setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getRendererComponent(AbstractGridCellRenderer.RendererEvent e) {
            changeColor(e, box);
            // Null and Boolean.FALSE both render unchecked.
            box.setSelected(Boolean.TRUE.equals(e.getValue()));
            return box;
        }
    }

    private class CustomEditor extends AbstractColumnEditor {

        private JCheckBox box = new JCheckBox();

        CustomEditor() {
            box.setHorizontalAlignment(SwingConstants.CENTER);
            // Opaque so that a background colour set on the box is actually painted behind it.
            box.setOpaque(true);
        }

        public JComponent getEditorComponent() {
            return box;
        }

        /**
         * Never returns null, so a cell that held null comes back as false once this value is
         * stored.
         */
        public Object getEditorValue() {
            return Boolean.valueOf(box.isSelected());
        }

        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            setBackground(box);
            box.setSelected(Boolean.TRUE.equals(value));
        }

        /**
         * Focus goes to the box itself so that keys such as the space bar reach it.
         */
        public void grabFocus() {
            box.grabFocus();
        }
    }
}
