/*
 * Maps a row's data type to the builder that makes its column, and createColumn applies the row's
 * editing and size settings to the result. Object and String use ObjectColumnBuilder, while Date
 * and Boolean use a DefaultColumnBuilder for their own column class.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.control.column.BooleanColumn;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.column.DateColumn;

import java.util.Date;
import java.util.Hashtable;

public final class ColumnBuilderManager {
    
    /**
     * Shared by all callers and filled once by the static block; lookups never change it.
     */
    private static Hashtable table = new Hashtable();
    
    static {
        table.put(Object.class, new ObjectColumnBuilder());
        table.put(String.class, new ObjectColumnBuilder());
        table.put(Date.class, new DefaultColumnBuilder(DateColumn.class));
        table.put(Boolean.class, new DefaultColumnBuilder(BooleanColumn.class));
    }
    
    /**
     * The type is an exact key; any other type, a subclass included, gets the plain builder.
     */
    public static AbstractColumnBuilder get(Class type) {
        AbstractColumnBuilder builder = (AbstractColumnBuilder) table.get(type);
        return builder != null ? builder : (AbstractColumnBuilder) table.get(Object.class);
    }
    
    public static ColumnCollection.Column createColumn(TableEditorModel.DataRow row) {
        AbstractColumnBuilder builder = get(row.getType());
        ColumnCollection.Column newColumn = builder.createColumn(row.getName(), row.getTitle());
        // Row values are copied as they are, including -1 widths and a null style.
        newColumn.setEditable(row.isEditable());
        newColumn.setResizable(row.isResizable());
        newColumn.setWidth(row.getWidth());
        newColumn.setMinWidth(row.getMinwidth());
        newColumn.setMaxWidth(row.getMaxwidth());
        newColumn.setStyle(row.getStyles());
        return newColumn;
    }
    
    /**
     * The class is used only through its static methods.
     */
    private ColumnBuilderManager() {;}
    
}
