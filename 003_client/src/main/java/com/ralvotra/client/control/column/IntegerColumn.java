/*
 * A number column for Integer values. setValue coerces whatever it receives to an Integer or null
 * before handing it to the superclass. decodeNumber parses text and returns null when parsing
 * fails. The editor lazily builds one CustomField, a number field backed by a WholeNumberDocument
 * for Integer, and both the editor and the field narrow numbers to Integer through intValue.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.component.text.WholeNumberDocument;

public class IntegerColumn extends NumberColumn {

    public IntegerColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Integer.class;
    }

    public AbstractColumnEditor getEditor() {
        return new CustomEditor();
    }

    public void setValue(Object bean, Object value) {
        Integer ov = null;
        try {
            if (value instanceof Integer) {
                ov = (Integer) value;
            } else {
                // A null value throws NullPointerException here, which is caught silently, so null
                // is stored. A bad string such as "12a" or "3000000000" prints its message and
                // also stores null.
                String sv = value.toString();
                if (sv.length() > 0) ov = Integer.valueOf(sv);
            }
        } catch (NullPointerException npe) {
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        super.setValue(bean, ov);
    }

    public Number decodeNumber(String text) {
        Integer value = null;
        try {
            value = Integer.valueOf(text);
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
            // intValue truncates and wraps. For example, 3.9 becomes 3, and a Long of 4294967297
            // becomes 1.
            return Integer.valueOf(num.intValue());
        }
    }

    private class CustomField extends AbstractNumberField {

        CustomField() {
            super(false);
        }

        protected AbstractNumberDocument createDocument() {
            return new WholeNumberDocument(Integer.class);
        }

        protected Number getPrimitiveValue(Number value) {
            return (value != null ? Integer.valueOf(value.intValue()) : null);
        }
    }
}
