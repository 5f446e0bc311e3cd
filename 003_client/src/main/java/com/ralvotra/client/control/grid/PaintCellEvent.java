/*
 * Hands a cell-paint callback the column name, cell value and row object of the cell being
 * rendered, and lets it recolour the renderer component.
 */
package com.ralvotra.client.control.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;

public class PaintCellEvent{
    
    private AbstractGridCellRenderer.RendererEvent rendererEvent;
    private Component component;
    private String name;
    private Object rowValue;
    
    public PaintCellEvent(GridComponent grid, AbstractGridCellRenderer.RendererEvent rendererEvent, Component component){
        this.rendererEvent = rendererEvent;
        this.component = component;
        // A failed column lookup leaves name null instead of stopping the event.
        try {
            this.name = grid.getGridModel().getColumn(rendererEvent.getColumnIndex()).getName();
        }
        catch(Exception ign){;}
        // Uses getItemAt, so the temporary row gives its object and a row with no object gives
        // null.
        this.rowValue = grid.getGridModel().getItemAt( rendererEvent.getRowIndex() );
    }
    
    public String getName(){ return name; }
    public Object getValue(){ return rendererEvent.getValue(); }
    public Object getRowValue(){ return rowValue; }
    
    public void setForeground(Color foreground){
        if ( foreground != null ) component.setForeground(foreground);
    }
    
    /**
     * Stored as the "blendBackground" client property rather than set directly; the component must
     * be a JComponent or the cast throws, and unlike foreground a null is stored too.
     */
    public void setBackground(Color background){
        ((JComponent) component).putClientProperty("blendBackground", background);
    }
    
    public void setFont(Font font){}
}
