package com.ralvotra.client.control.grid;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The strip left of the grid's rows: one 23-pixel RowHeader per row, as tall as a grid row. The
 * row being edited shows a mark until the selection leaves it.
 */
public class RowHeaderView extends JPanel {
    
    private GridComponent grid;
    
    public RowHeaderView(GridComponent grid) {
        super(null);
        this.grid = grid;
        // Headers are added or dropped whenever the rows or their height change.
        grid.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                layoutHeaders();
            }
        });
        grid.addPropertyChangeListener("rowHeight", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                layoutHeaders();
            }
        });
        layoutHeaders();
    }
    
    private void layoutHeaders() {
        int rowCount = grid.getModel().getRowCount();
        int rowHeight = grid.getRowHeight();
        while (getComponentCount() > rowCount) {
            remove(getComponentCount() - 1);
        }
        while (getComponentCount() < rowCount) {
            add(new RowHeader());
        }
        for (int i=0; i<rowCount; i++) {
            getComponent(i).setBounds(0, i * rowHeight, 23, rowHeight);
        }
        setPreferredSize(new Dimension(23, rowCount * rowHeight));
        revalidate();
        repaint();
    }
    
    /**
     * Marks the row whose cell editor has opened.
     */
    public void editAt(int rowIndex) {
        edit(rowIndex, true);
    }
    
    /**
     * Clears the mark of a row the selection has left. The grid also reports -1 when there was no
     * selected row, which has no header.
     */
    public void commit(int rowIndex) {
        edit(rowIndex, false);
    }
    
    private void edit(int rowIndex, boolean b) {
        if (rowIndex >= 0 && rowIndex < getComponentCount()) {
            ((RowHeader) getComponent(rowIndex)).edit(b);
        }
    }
}
