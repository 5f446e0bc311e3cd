/*
 * Grid column whose values are Doubles: setValue turns whatever arrives into a Double or null
 * before NumberColumn stores it, and the editor uses a number field with a DoubleDocument that is
 * built once, on first use. The field and the editor both turn any Number into a Double through
 * doubleValue.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.component.text.DoubleDocument;

public class DoubleColumn extends NumberColumn {

    public DoubleColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Double.class;
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    /**
     * Only Double is stored. Other values are parsed from their text; null, empty and unparsable
     * text store null.
     */
    public void setValue(Object bean, Object value) {
        // A Double or null passes through unchanged; an Integer 5 is read back from "5" as 5.0,
        // and "abc" gives null.
        Number ov = (value instanceof Double || value == null) ? (Number) value : decodeNumber(value.toString());
        super.setValue(bean, ov);
    }

    /**
     * Returns null instead of throwing for text that is not a number, such as "abc".
     */
    public Number decodeNumber(String text) {
        Double value = null;
        try {
            // Null text also throws here and is caught, so it gives null as well.
            value = Double.valueOf(text);
        } catch (Exception ex) {;}
        return value;
    }

    private class CustomEditor extends NumberColumnEditor {

        private AbstractNumberField field;

        public AbstractNumberField getNumberField() {
            // Built on the first call; every later call returns the same field.
            if (field == null) {
                field = new AbstractNumberField(false) {
                    protected AbstractNumberDocument createDocument() {
                        return new DoubleDocument();
                    }

                    protected Number getPrimitiveValue(Number value) {
                        return (value != null ? Double.valueOf(value.doubleValue()) : null);
                    }
                };
            }
            return field;
        }

        protected Number getPrimitiveValue(Number num) {
            return Double.valueOf(num.doubleValue());
        }
    }
}
