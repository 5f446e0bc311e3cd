/*
 * Implements TreeCellEditor with fixed answers: every cell is editable and selectable, stopping an
 * edit succeeds, and both the editor component and the value are null. Each call other than the
 * component lookup and the listener methods prints its method name to standard output, and
 * listeners are kept in a set that ignores null.
 */
package com.ralvotra.client.component.tree;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

public class AbstractTreeCellEditor implements TreeCellEditor 
{
    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    private Set<CellEditorListener> listeners = new HashSet();
    
    public AbstractTreeCellEditor() {}
    
    public Component getTreeCellEditorComponent(JTree tree, 
                                                Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row) {
        return null;
    }

    public Object getCellEditorValue() {
        System.out.println("getCellEditorValue");
        return null;
    }

    public boolean isCellEditable(EventObject anEvent) {
        System.out.println("isCellEditable");
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        System.out.println("shouldSelectCell");
        return true;
    }

    public boolean stopCellEditing() {
        System.out.println("stopCellEditing");
        return true;
    }

    public void cancelCellEditing() {
        System.out.println("cancelCellEditing");
    }

    public void addCellEditorListener(CellEditorListener l) {
        if (l != null) listeners.add(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        if (l != null) listeners.remove(l);
    }
}
