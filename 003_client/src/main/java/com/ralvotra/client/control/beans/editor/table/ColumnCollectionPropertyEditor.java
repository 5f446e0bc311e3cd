/*
 * Property editor for a ColumnCollection value that implements the NetBeans XMLPropertyEditor, so
 * the value is saved and restored as XML rather than as text. storeToXML writes a Table element
 * with one Column child per column, in collection order. readFromXML rebuilds a new collection
 * from those children, using builders from ColumnBuilderManager, and installs it through setValue,
 * which notifies listeners. Custom editing is done by a TableEditorPage that is handed this
 * editor, and getAsText offers no text form.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.AbstractUIContainer;
import com.ralvotra.client.UIController;
import com.ralvotra.client.control.column.ColumnCollection;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.IOException;

import org.openide.explorer.propertysheet.editors.XMLPropertyEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnCollectionPropertyEditor implements PropertyEditor, XMLPropertyEditor {

    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Object value;

    public String getAsText() {
        return null;
    }

    public void setAsText(String text) throws IllegalArgumentException {
    }

    public String getJavaInitializationString() {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * Any exception while building the page is printed and shown as a label holding its message in
     * place of the page.
     */
    public Component getCustomEditor() {
        try {
            TableEditorPage page = new TableEditorPage();
            page.setPropertyEditorSupport( this );
            return page;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new javax.swing.JLabel(ex.getMessage());
        }
        
    }

    static class CustomContainer extends AbstractUIContainer {
        public CustomContainer(UIController ui) {
            super(ui);
        }
        
        public Component getComponent() {
            return getContentPane();
        }
        
        public void close() {
            
        }
        
        public void show() {
            
        }
        
        public void setTitle(String title) {
            
        }
    }

    /**
     * Only child nodes named "Column" are read, with every attribute storeToXML writes. The type
     * picks the column builder ColumnBuilderManager made the column with; the style goes first, so
     * the stored widths and flags win. A Column lacking one of them throws NullPointerException,
     * since getNamedItem returns null.
     */
    public void readFromXML(Node node) throws IOException {
        // A fresh collection is built on every read, so the result never merges with the current
        // value.
        ColumnCollection collection = new ColumnCollection();
        NodeList nodeList = node.getChildNodes();
        // getChildNodes also returns whitespace text and other nodes, which the name test below
        // skips; the Table's columnCount attribute is not consulted.
        for ( int i=0; i<nodeList.getLength(); i++) {
            Node column = nodeList.item(i);
            if ( "Column".equals( column.getNodeName())) {
                NamedNodeMap attrs = column.getAttributes();
                if ( attrs != null ) {
                    String name = attrs.getNamedItem("name").getNodeValue();
                    String title = attrs.getNamedItem("title").getNodeValue();
                    // The Object.class builder is looked up first, so builder is already set when
                    // Class.forName fails.
                    AbstractColumnBuilder builder = ColumnBuilderManager.get( Object.class );
                    try {
                        builder = ColumnBuilderManager.get( Class.forName( attrs.getNamedItem("type").getNodeValue() ) );
                    } catch (ClassNotFoundException ex) {
                        // An unknown type keeps the plain column.
                    }
                    ColumnCollection.Column cc = collection.add( builder.createColumn( name, title ) );
                    cc.setStyle( attrs.getNamedItem("style").getNodeValue() );
                    // Integer.parseInt throws NumberFormatException on a non-numeric width, which
                    // leaves the current value untouched because setValue is never reached.
                    cc.setWidth( Integer.parseInt( attrs.getNamedItem("width").getNodeValue() ) );
                    cc.setMinWidth( Integer.parseInt( attrs.getNamedItem("minwidth").getNodeValue() ) );
                    cc.setMaxWidth( Integer.parseInt( attrs.getNamedItem("maxwidth").getNodeValue() ) );
                    // Only the exact lowercase string true counts; values such as True or 1 read
                    // as false.
                    cc.setResizable( "true".equals( attrs.getNamedItem("resizable").getNodeValue() ) );
                    cc.setEditable( "true".equals( attrs.getNamedItem("editable").getNodeValue() ) );
                }
            }
        }
        // One change event is fired for the whole rebuilt collection, after the last column is
        // added.
        setValue( collection );
    }

    /**
     * getValue must hold a ColumnCollection: a null value fails at collection.size() and any other
     * type fails the cast. Numbers and flags are written by string concatenation, e.g. width 80
     * becomes "80" and editable false becomes "false", which is the form readFromXML parses back.
     */
    public Node storeToXML(Document document) {
        ColumnCollection collection = (ColumnCollection)getValue();
        Element table = document.createElement("Table");
        table.setAttribute("columnCount", collection.size()+"" );
        for (int i=0; i<collection.size(); i++) {
            ColumnCollection.Column cc = collection.get(i);
            Element column = document.createElement("Column");
            column.setAttribute("name", cc.getName());
            column.setAttribute("title", cc.getTitle());
            // The fully qualified class name written here is the string readFromXML passes to
            // Class.forName.
            column.setAttribute("type", cc.getColumnClass().getName());
            column.setAttribute("width", cc.getWidth()+"");
            column.setAttribute("minwidth", cc.getMinWidth()+"");
            column.setAttribute("maxwidth", cc.getMaxWidth()+"");
            column.setAttribute("resizable", cc.isResizable() + "");
            column.setAttribute("editable", cc.isEditable() + "");
            column.setAttribute("style", cc.getStyle());
            table.appendChild(column);
        }
        return table;
    }

    public void setValue(Object value) {
        this.value = value;
        // Because old and new values are both null, PropertyChangeSupport never treats this as a
        // no-op, so every call reaches each listener, even when the same value is set again.
        support.firePropertyChange("", null, null);
    }

    public Object getValue() {
        return this.value;
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {
    }

    public String[] getTags() {
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
