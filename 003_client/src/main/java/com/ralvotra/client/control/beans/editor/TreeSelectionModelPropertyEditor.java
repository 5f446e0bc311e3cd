/*
 * Offers the public static int fields of TreeSelectionModel as choices, read by
 * IntSelectionPropertyEditor.
 */
package com.ralvotra.client.control.beans.editor;

import javax.swing.tree.TreeSelectionModel;

public class TreeSelectionModelPropertyEditor extends IntSelectionPropertyEditor {
    
    protected Class getBeanClass() {
        return TreeSelectionModel.class;
    }
    
}
