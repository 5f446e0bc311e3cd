/*
 * Abstract column for numeric values: subclasses supply the value class, string decoding and
 * editor, and by default cells render through a right-aligned NumberColumnRenderer.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractColumnRenderer;

public abstract class NumberColumn extends ColumnCollection.Column
{
    public NumberColumn(String name, String title) {
        super(name, title);
    }
    
    public abstract Class getColumnClass();    
    public abstract Number decodeNumber(String value);
    
    public abstract AbstractColumnEditor getEditor();
    
    public AbstractColumnRenderer getRenderer() {
        return new NumberColumnRenderer();
    }
}
