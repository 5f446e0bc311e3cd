/*
 * Backs the column-collection editor page. The editor's value, an XML string, is parsed into
 * editable Column rows, and one row is tracked as the selection. After every add, remove, move or
 * entity.* property change, the rows are written back to XML and set on the editor. Each row
 * carries a type name: typeMapping turns that name into a column class when writing, and
 * XmlBuilder turns a column's simple class name back into the name when reading. The selection is
 * never null, because an empty placeholder row stands in when nothing is selected.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.UIController;
import com.ralvotra.client.control.column.BigDecimalColumn;
import com.ralvotra.client.control.column.BooleanColumn;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.column.DateColumn;
import com.ralvotra.client.control.column.DoubleColumn;
import com.ralvotra.client.control.column.EnumColumn;
import com.ralvotra.client.control.column.IconColumn;
import com.ralvotra.client.control.column.IntegerColumn;
import com.ralvotra.client.control.column.LongColumn;
import com.ralvotra.client.control.column.LookupActionColumn;
import com.ralvotra.client.control.column.LookupColumn;
import com.ralvotra.client.control.column.MaskColumn;
import com.ralvotra.client.control.column.PropertyColumn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ColumnCollectionController extends UIController {
    
    /**
     * A null editor gives an empty list in the constructor, since its getValue call sits inside
     * the try, and every later write skips it.
     */
    private ColumnCollectionEditor editor;
    /**
     * Never null: the constructor and setSelectedColumn put in an empty placeholder row that is
     * not in columns, so remove and move calls on it do nothing.
     */
    private Column selectedColumn;
    private List<Column> columns;
    private List<String> typeList;
    /**
     * Maps a type name to the column class that toXml uses. Its keys must match typeList and the
     * names XmlBuilder registers, or a row's type is written as a plain column.
     */
    private Map<String, Class> typeMapping;
    private Logger logger = Logger.getLogger(getClass().getName());
    
    public ColumnCollectionController(ColumnCollectionEditor editor) {
        this.editor = editor;
        selectedColumn = new Column(true);
        
        typeMapping = new HashMap();
        loadTypeMappings();
        
        try {
            // Any exception here, from the cast or from parsing, is logged and leaves an empty
            // list.
            String value = (String)editor.getValue();
            columns = XmlBuilder.parse(value);
        } catch(Exception ex) {
            logger.log(Level.WARNING, ex.getMessage(), ex);
            columns = new ArrayList();
        }
        
        // This order is the order getTypeList returns. A new type needs an entry here, in
        // loadTypeMappings and in XmlBuilder's constructor.
        typeList = new ArrayList();
        typeList.add("String");
        typeList.add("Date");
        typeList.add("Boolean");
        typeList.add("Integer");
        typeList.add("Long");
        typeList.add("Double");
        typeList.add("BigDecimal");
        typeList.add("Icon");
        typeList.add("Lookup");
        typeList.add("LookupAction");
        typeList.add("Enum");
        typeList.add("Property");
        typeList.add("Mask");

        // Any change to a property under entity, which is the selected row, refreshes that row in
        // the list and rewrites the XML.
        getPropertyBindingSupport().addPropertyChangeListener( "entity.*", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                propertyChange0(e);
            }
        });
    }

    protected Class getDefaultPageClass() {
        return ColumnCollectionPage.class;
    }
    
    private void loadTypeMappings() {
        typeMapping.put("String", ColumnCollection.Column.class);
        typeMapping.put("Date", DateColumn.class);
        typeMapping.put("Boolean", BooleanColumn.class);
        typeMapping.put("Integer", IntegerColumn.class);
        typeMapping.put("Long", LongColumn.class);
        typeMapping.put("Double", DoubleColumn.class);
        typeMapping.put("BigDecimal", BigDecimalColumn.class);
        typeMapping.put("Icon", IconColumn.class);
        typeMapping.put("Lookup", LookupColumn.class);
        typeMapping.put("LookupAction", LookupActionColumn.class);
        typeMapping.put("Enum", EnumColumn.class);
        typeMapping.put("Property", PropertyColumn.class);
        typeMapping.put("Mask", MaskColumn.class);
    }
    
    public Column getSelectedColumn() {
        return selectedColumn;
    }
    
    public void setSelectedColumn(Column selectedColumn) {
        this.selectedColumn = selectedColumn;
        // enabled is taken before a null is replaced with the placeholder, so clearing the
        // selection disables the entity fields while they still have a row to bind to.
        boolean enabled = (selectedColumn != null);
        if (this.selectedColumn == null) {
            this.selectedColumn = new Column(true);
        }
        setProperty("entity.*",  "enabled:" + enabled);
    }
    
    public List<Column> getColumnList() {
        return columns;
    }
    
    public List<String> getTypeList() {
        return typeList;
    }
    
    /**
     * Returns the same object as getSelectedColumn, so bound field edits change the row inside
     * columns directly and only need a refresh and a rewrite.
     */
    public Column getEntity() {
        return selectedColumn;
    }
    
    /**
     * This also runs for the placeholder; since the placeholder is not in columns, the rewritten
     * XML is then unchanged.
     */
    private void propertyChange0(PropertyChangeEvent e) {
        getPropertyBindingSupport().fireItemUpdated("columnList", selectedColumn);
        String xml = toXml();
        if (editor != null) {
            editor.setValue(xml);
        }
    }
    
    /**
     * The new row is numbered by the size before adding, e.g. with three rows it is titled Column
     * 3 and named column3. After a removal, the number can match an existing row's name.
     */
    public void doAdd() {
        int columnSize = columns.size();
        Column cc = new Column();
        cc.setTitle("Column " + columnSize);
        cc.setName("column" + columnSize);
        columns.add(cc);
        getPropertyBindingSupport().fireItemAdded("columnList", cc);
        if (editor != null) {
            editor.setValue( toXml() );
        }
    }
    
    public void doRemove() {
        // The index is read before removal so that the removed event carries the row's old
        // position; a placeholder selection gives -1 and returns early.
        int index = columns.indexOf(selectedColumn);
        if (index<0) return;
        // Column does not override equals, so this removes the selected object itself.
        columns.remove(selectedColumn);
        getPropertyBindingSupport().fireItemRemoved("columnList", index);
        if (editor != null) {
            editor.setValue( toXml() );
        }
    }
    
    /**
     * Swaps the selected row with the one above it, e.g. index 2 with index 1. The first row gives
     * toIndex -1 and the placeholder gives fromIndex -1, and in both cases nothing happens.
     * selectedColumn still refers to the moved row, so repeated calls keep moving it up.
     */
    public void doMoveUp() {
        int fromIndex = columns.indexOf(selectedColumn);
        int toIndex = fromIndex - 1;
        if (fromIndex<0 || fromIndex>=columns.size() || toIndex<0 || toIndex>=columns.size()) {
            return;
        }
        
        Column col1 = columns.get(fromIndex); //preserve to retain the original selected column
        Column col2 = columns.get(toIndex);   //obtain the referenced upper column
        
        columns.set(fromIndex, col2);
        columns.set(toIndex, col1);
        getPropertyBindingSupport().fireItemUpdated("columnList", fromIndex);
        getPropertyBindingSupport().fireItemUpdated("columnList", toIndex);
        
        if (editor != null) {
            editor.setValue( toXml() );
        }
    }
    
    /**
     * Mirror of doMoveUp: it swaps with the row below, and for the last row toIndex equals size,
     * which the check rejects.
     */
    public void doMoveDown() {
        int fromIndex = columns.indexOf(selectedColumn);
        int toIndex = fromIndex + 1;
        if (fromIndex<0 || fromIndex>=columns.size() || toIndex<0 || toIndex>=columns.size()) {
            return;
        }
        
        Column col1 = columns.get(fromIndex); //preserve to retain the original selected column
        Column col2 = columns.get(toIndex);   //obtain the referenced lower column
        
        columns.set(fromIndex, col2);
        columns.set(toIndex, col1);
        
        getPropertyBindingSupport().fireItemUpdated("columnList", fromIndex);
        getPropertyBindingSupport().fireItemUpdated("columnList", toIndex);
        
        if (editor != null) {
            editor.setValue( toXml() );
        }
    }
    
    /**
     * The rows are written as the column classes their types name, by ColumnCollection.toXml.
     */
    private String toXml() {
        ColumnCollection collection = new ColumnCollection();
        for (int i=0; i<columns.size(); i++) {
            Column cc = columns.get(i);
            Class clazz = typeMapping.get(cc.getType());
            // An unregistered type name falls back to the plain column class.
            if (clazz == null) {
                clazz = ColumnCollection.Column.class;
            }
            try {
                // Every mapped class needs a public (String name, String title) constructor. Any
                // reflection failure becomes an IllegalStateException that reaches the caller of
                // doAdd, doRemove, a move or a property change.
                ColumnCollection.Column column = (ColumnCollection.Column) clazz.getConstructor(String.class, String.class)
                        .newInstance(cc.getName(), cc.getTitle());
                // The style goes first, so the row's own widths and flags are the ones written.
                column.setStyle(cc.getStyle());
                column.setWidth(cc.getWidth());
                column.setMinWidth(cc.getMinWidth());
                column.setMaxWidth(cc.getMaxWidth());
                column.setEditable(cc.isEditable());
                column.setResizable(cc.isResizable());
                collection.add(column);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
        return collection.toXml();
    }
    
    
    /**
     * One editable row. width, minWidth and maxWidth start at -1, type starts at String, resizable
     * at true and editable at false.
     */
    public static class Column implements Serializable {
        
        private String name;
        private String title;
        private String type = "String";
        private int width = -1;
        private int minWidth = -1;
        private int maxWidth = -1;
        private boolean editable;
        private boolean resizable = true;
        private String style;
        /**
         * True only for the placeholder selection built by Column(true).
         */
        private boolean empty;

        /**
         * Package-private, so rows are created only inside this package.
         */
        Column() {}
        
        Column(boolean empty) {
            this.empty = empty;
        }
        
        public boolean isEmpty() { return empty; }
        
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        
        public int getMinWidth() { return minWidth; }
        public void setMinWidth(int minWidth) { this.minWidth = minWidth; }
        
        public int getMaxWidth() { return maxWidth; }
        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
        
        public boolean isEditable() { return editable; }
        public void setEditable(boolean editable) { this.editable = editable; }
        
        public boolean isResizable() { return resizable; }
        public void setResizable(boolean resizable) { this.resizable = resizable; }
        
        public String getStyle() { return style; }
        public void setStyle(String style) { this.style = style; }
    }
    
    
    
    /**
     * Turns the ColumnCollection XML back into Column rows, read by ColumnCollection.XmlBuilder.
     */
    static class XmlBuilder {
        
        private Logger logger;
        
        /**
         * Each call builds a new builder with its own type registry.
         */
        public static List<Column> parse(String xml) throws Exception {
            return new XmlBuilder().parse0(xml);
        }
        
        
        /**
         * Inverse of typeMapping, keyed by simple class name, e.g. DateColumn maps to Date.
         */
        private Map<String, String> columnTypes;
        private XmlBuilder() {
            columnTypes = new HashMap();
            logger = Logger.getLogger(getClass().getName());
            
            register(ColumnCollection.Column.class.getSimpleName(), "String");
            register(DateColumn.class.getSimpleName(), "Date");
            register(BooleanColumn.class.getSimpleName(), "Boolean");
            register(IntegerColumn.class.getSimpleName(), "Integer");
            register(LongColumn.class.getSimpleName(), "Long");
            register(DoubleColumn.class.getSimpleName(), "Double");
            register(BigDecimalColumn.class.getSimpleName(), "BigDecimal");
            register(IconColumn.class.getSimpleName(), "Icon");
            register(LookupColumn.class.getSimpleName(), "Lookup");
            register(LookupActionColumn.class.getSimpleName(), "LookupAction");
            register(EnumColumn.class.getSimpleName(), "Enum");
            register(PropertyColumn.class.getSimpleName(), "Property");
            register(MaskColumn.class.getSimpleName(), "Mask");
        }
        
        private void register(String name, String value) {
            columnTypes.put(name, value);
        }
        
        private List<Column> parse0(String xml) throws Exception {
            List<Column> columns = new ArrayList();
            ColumnCollection collection = ColumnCollection.XmlBuilder.parse(xml);
            for (int i=0; i<collection.size(); i++) {
                ColumnCollection.Column column = collection.get(i);
                Column cc = new Column();
                cc.setName(column.getName());
                cc.setTitle(column.getTitle());
                // A column class not registered here keeps the default String type, so the next
                // toXml writes it back as a plain column.
                String type = column.getClass().getSimpleName();
                if (columnTypes.containsKey(type)) {
                    cc.setType(columnTypes.get(type));
                }
                
                // Widths, style and flags are copied as they are, so toXml writes back the same
                // values.
                cc.setWidth(column.getWidth());
                cc.setMinWidth(column.getMinWidth());
                cc.setMaxWidth(column.getMaxWidth());
                cc.setStyle(column.getStyle());
                cc.setEditable(column.isEditable());
                cc.setResizable(column.isResizable());
                columns.add(cc);
            }
            return columns;
        }
    }
}
