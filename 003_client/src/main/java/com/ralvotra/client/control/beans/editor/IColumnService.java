/*
 * Contract for a titled service that accepts data types and creates columns.
 */
package com.ralvotra.client.control.beans.editor;

import com.ralvotra.client.control.column.ColumnCollection;

public interface IColumnService {
    String getTitle();
    boolean accept(Class dataType);
    ColumnCollection.Column createColumn();
}
