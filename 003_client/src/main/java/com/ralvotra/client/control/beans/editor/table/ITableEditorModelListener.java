/*
 * Callbacks for TableEditorModel row changes: a row added, inserted or changed at an index,
 * removed by index, or two indexes swapped.
 */
package com.ralvotra.client.control.beans.editor.table;

public interface ITableEditorModelListener {
    
    void itemAdded( TableEditorModel.DataRow item );
    void itemInserted( TableEditorModel.DataRow item, int index );
    void itemChanged( TableEditorModel.DataRow item, int index );
    void itemRemoved( int idx );
    void itemSwapped( int idx1, int idx2 );
}
