/*
 * Column service for the Object and String data types, titled (Default Column), whose createColumn
 * returns a plain column with a null name and title.
 */
package com.ralvotra.client.control.beans.editor;

import com.ralvotra.client.control.column.ColumnCollection;

public class DefaultColumnService implements IColumnService {

    public String getTitle() {
        return "(Default Column)";
    }
    
    public boolean accept(Class dataType) {
        if (dataType == Object.class) return true;
        if (dataType == String.class) return true;
        return false;
    }
    
    public ColumnCollection.Column createColumn() {
        return new ColumnCollection.Column(null, null);
    }
    
}
