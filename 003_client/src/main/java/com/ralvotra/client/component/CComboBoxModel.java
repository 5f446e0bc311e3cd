/*
 * Combo box model that stores each value wrapped in an Item and finds values by the wrapped source
 * rather than by the wrapper. Both constructors first add an EmptyItem when the owning CComboBox
 * has empty-item text, then wrap and add the given values. Labels come from Item.toString, which
 * evaluates the label expression captured when the value was wrapped.
 */
package com.ralvotra.client.component;

import com.ralvotra.client.util.CommonUtils;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

public class CComboBoxModel extends DefaultComboBoxModel {

    private CComboBox component;

    public CComboBoxModel(CComboBox component, Object[] values) {
        this.component = component;
        beforeLoadItems();

        Object[] arr = (values != null ? values : new Object[0]);
        for (int i=0; i<arr.length; i++) addElement(arr[i]);
    }

     public CComboBoxModel(CComboBox component, Collection collection) {
        this.component = component;
        beforeLoadItems();

        if (collection != null) {
            Iterator itr = collection.iterator();
            while (itr.hasNext()) addElement(itr.next());
        }
    }

    /**
     * Uses super.addElement so the EmptyItem is not wrapped again by the override below.
     */
    private void beforeLoadItems() {
        String emptyItemText = component.getEmptyItemText();
        if (emptyItemText != null && emptyItemText.length() > 0) {
            EmptyItem ei = new EmptyItem(emptyItemText);
            super.addElement(ei);
        }
    }

    public void addElement(Object value) {
        Item item = new Item(value, component.getLabelExpression());
        super.addElement(item);
    }

    public void insertElementAt(Object value, int index) {
        Item item = new Item(value, component.getLabelExpression());
        super.insertElementAt(item, index);
    }

    /**
     * Takes the raw value; the EmptyItem's null source matches a null value, so null finds the
     * empty entry when it comes first.
     */
    public int getIndexOf(Object value) {
        return indexOf(value);
    }

    protected int indexOf(Object value) {
        for (int i=0; i<getSize(); i++) {
            Item item = (Item)getElementAt(i);
            Object o = item.getSource();
            if (o == null && value == null) return i;
            if (o != null && value != null && o.equals(value)) return i;
        }
        return -1;
    }

    public void setSelectedItem(Object value) {
        if (value instanceof Item) {
            super.setSelectedItem(value);
        } else {
            int idx = indexOf(value);
            // A value that is not in the list clears the selection.
            super.setSelectedItem((idx >= 0 ? getElementAt(idx) : null));
        }
    }

    /**
     * Removes by raw value; a value that is not found is ignored.
     */
    public void removeElement(Object value) {
        int idx = indexOf(value);
        if (idx >= 0) {
            super.removeElementAt(idx);
        }
    }

    public static class Item {
        Object bean;
        String expression;

        Item(Object bean, String expression) {
            this.bean = bean;
            this.expression = expression;
        }

        public Object getSource() {
            return bean;
        }

        /**
         * The label is the expression's result when an expression is set, otherwise the bean's own
         * text; a null bean or null result shows (NULL).
         */
        public String toString() {
            Object ov = null;
            if (bean != null) {
                if (expression != null && expression.length() > 0) {
                    ov = CommonUtils.eval(bean, expression);
                } else {
                    ov = bean.toString();
                }
            }
            return (ov != null ? ov.toString() : "(NULL)");
        }
    }

    /**
     * Placeholder whose label is the configured text and whose source is always null.
     */
    static class EmptyItem extends Item {

        private String title;

        EmptyItem(String title) {
            super(null, null);
            this.title = title;
        }
        public String toString() {
            return (title != null ? title : "");
        }
        public Object getSource() {
            return null;
        }
    }
    
}
