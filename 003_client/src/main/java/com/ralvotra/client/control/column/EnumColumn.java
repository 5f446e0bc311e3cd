/*
 * Defines a grid column that can show each cell's value through an optional "labelExpression"
 * property and edits it with a combo box listing the constants of an enum type. getRenderer and
 * getEditor each return a new inner object. The renderer evaluates the expression against the cell
 * value. The editor fills its combo lazily on its first updateComponentValue call, using the type
 * that getValueType reports for the row object, and hands back the selected item's source as the
 * edited value.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.CComboBox;
import com.ralvotra.client.component.CComboBoxModel;
import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.AbstractGridCellRenderer;
import com.ralvotra.client.control.grid.GridComponent;
import com.ralvotra.client.control.grid.GridModel;
import com.ralvotra.client.util.CommonUtils;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class EnumColumn extends ColumnCollection.Column {

    public EnumColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return EnumColumn.class;
    }

    public AbstractColumnRenderer getRenderer() {
        return new CustomRenderer();
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    private class CustomRenderer extends StringColumnRenderer {

        /**
         * When labelExpression is non-empty, the displayed value is whatever CommonUtils.eval
         * yields for the cell value. When it is missing or empty, the raw value is displayed.
         */
        protected Object getResolveValue(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc, GridModel model) {
            String labelExpr = cc.getProperty("labelExpression");
            if (labelExpr != null && labelExpr.length() > 0) {
                return CommonUtils.eval(e.getValue(), labelExpr);
            }
            return e.getValue();
        }
    }

    private class CustomEditor extends AbstractColumnEditor {

        private CComboBox combo = new CComboBox();
        private Class valueType;

        CustomEditor() {
            combo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            combo.setFont(Font.decode("-plain-11"));
            String expr = EnumColumn.this.getProperty("labelExpression");
            // An empty property is treated like a missing one, so the combo receives null rather
            // than "" as its label expression.
            if (expr != null && expr.length() == 0) {
                expr = null;
            }
            combo.setLabelExpression(expr);
        }

        public JComponent getEditorComponent() {
            return combo;
        }

        public Object getEditorValue() {
            CComboBoxModel.Item item = (CComboBoxModel.Item) combo.getSelectedItem();
            // The selected entry is a CComboBoxModel.Item, and getSource gives back the object it
            // wraps. With nothing selected the edited value is null.
            return (item != null ? item.getSource() : null);
        }

        protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
            setBackground(combo);
            // the enum constants are resolved once, from the first row edited
            if (valueType == null) {
                Object rowValue = getGridModel().getItemAt(rowIndex);
                // getValueType is given the whole row object, not the cell value. If it returns
                // null, valueType stays null and this lookup runs again on the next call. A
                // non-enum type leaves the combo with no entries.
                valueType = EnumColumn.this.getValueType(rowValue);
                if (valueType != null && valueType.isEnum()) {
                    combo.setItems(valueType.getEnumConstants());
                } else {
                    combo.setItems(new Object[0]);
                }
            }
        }

        public void grabFocus() {
            combo.grabFocus();
        }

        GridComponent getGrid() {
            return getGridComponent();
        }
    }
}
