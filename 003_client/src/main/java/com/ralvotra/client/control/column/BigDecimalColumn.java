package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.component.text.BigDecimalDocument;

import java.math.BigDecimal;

public class BigDecimalColumn extends NumberColumn {

    public BigDecimalColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return BigDecimal.class;
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    /**
     * Only BigDecimal is stored. Other values are parsed from their text; null, empty and
     * unparsable text store null.
     */
    public void setValue(Object bean, Object value) {
        Number ov = (value instanceof BigDecimal || value == null) ? (Number) value : decodeNumber(value.toString());
        super.setValue(bean, ov);
    }

    /**
     * Returns null instead of throwing for text that is not a number, such as "abc".
     */
    public Number decodeNumber(String text) {
        BigDecimal value = null;
        try {
            value = new BigDecimal(text);
        } catch (Exception ex) {;}
        return value;
    }

    private class CustomEditor extends NumberColumnEditor {

        private AbstractNumberField field;

        public AbstractNumberField getNumberField() {
            if (field == null) {
                field = new AbstractNumberField(false) {
                    protected AbstractNumberDocument createDocument() {
                        return new BigDecimalDocument();
                    }

                    // BigDecimal has no primitive form; the value is kept as it is.
                    protected Number getPrimitiveValue(Number value) {
                        return value;
                    }
                };
            }
            return field;
        }

        protected Number getPrimitiveValue(Number num) {
            return num;
        }
    }
}
