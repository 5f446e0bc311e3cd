/*
 * A number column for Long values. setValue coerces whatever it receives to a Long or null before
 * handing it to the superclass. decodeNumber parses text and returns null when parsing fails. The
 * editor lazily builds one CustomField, a number field backed by a WholeNumberDocument for Long,
 * and both the editor and the field narrow numbers to Long through longValue.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.component.text.WholeNumberDocument;

public class LongColumn extends NumberColumn {

    public LongColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Long.class;
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    public void setValue(Object bean, Object value) {
        Long ov = null;
        try {
            if (value instanceof Long) {
                ov = (Long) value;
            } else {
                // A null value throws NullPointerException here, which is caught silently, so null
                // is stored. A bad string such as "7x" or "1e3" prints its message and also stores
                // null.
                String sv = value.toString();
                if (sv.length() > 0) ov = Long.valueOf(sv);
            }
        } catch (NullPointerException npe) {
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        super.setValue(bean, ov);
    }

    public Number decodeNumber(String text) {
        Long value = null;
        try {
            value = Long.valueOf(text);
        } catch (Exception ex) {;}
        return value;
    }

    private class CustomEditor extends NumberColumnEditor {

        private CustomField field;

        public AbstractNumberField getNumberField() {
            if (field == null) {
                field = new CustomField();
            }
            return field;
        }

        protected Number getPrimitiveValue(Number num) {
            // longValue truncates fractions, so 9.99 becomes 9.
            return Long.valueOf(num.longValue());
        }
    }

    private class CustomField extends AbstractNumberField {

        CustomField() {
            super(false);
        }

        protected AbstractNumberDocument createDocument() {
            return new WholeNumberDocument(Long.class);
        }

        protected Number getPrimitiveValue(Number value) {
            return (value != null ? Long.valueOf(value.longValue()) : null);
        }
    }

}
