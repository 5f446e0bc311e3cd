/*
 * Wraps a grid in single-selection mode with 18-pixel rows and sends user input and grid callbacks
 * to one pluggable IEventListener. Mouse clicks and Ctrl+Enter become listener calls. The grid's
 * protected hooks for selection, item add and remove, column update and cell paint go to the same
 * listener. With no listener set, events are dropped, before-hooks return true so the grid goes
 * ahead, and value lookups return null. Exceptions from the listener's property, method and
 * removal calls are shown in a message box, and focus is put back on the table.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.control.grid.GridComponent;
import com.ralvotra.client.control.grid.PaintCellEvent;
import com.ralvotra.client.util.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DefaultTable extends GridComponent
{
    private Color oddColor;
    private Color evenColor;
    /**
     * The one receiver of every forwarded event; setEventListener replaces it rather than adding
     * another.
     */
    private IEventListener listener;
    private ColumnCollection columns;
    
    public DefaultTable() {
        initComponents();
    }

    private void initComponents() 
    {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(18);      
        
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) {
                // The listener is read at click time, so a listener set after construction still
                // gets events.
                IEventListener listener = DefaultTable.this.getEventListener();
                if(listener==null) return;
                
                // isMetaDown is true for a right-button click, so a right double click also goes
                // to onrightClicked. A left double click first sends a count-1 click to onclicked,
                // then the count-2 click to ondoubleClicked; a triple click goes to onclicked.
                if(e.isMetaDown()) {
                    listener.onrightClicked(e);
                }
                else if(e.getClickCount()==2) {
                    listener.ondoubleClicked(e);
                }
                else {
                    listener.onclicked(e);
                }
            }
        });
        
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e) 
            {
                IEventListener listener = DefaultTable.this.getEventListener();
                if(listener==null) return;

                switch(e.getKeyCode()) {
                    // Only Ctrl+Enter reaches the listener, and the key event is not consumed
                    // here.
                    case KeyEvent.VK_ENTER:
                        if(e.isControlDown()) listener.onopenItem();
                        break;
                }
            }
        });
    }

    public Color getOddColor() {
        return oddColor;
    }

    public void setOddColor(Color oddColor) {
        this.oddColor = oddColor;
        // Also stored as a client property, so code holding only the component can read the
        // colour.
        putClientProperty("OddColor", oddColor);        
    }

    public Color getEvenColor() {
        return evenColor;
    }

    public void setEvenColor(Color evenColor) {
        this.evenColor = evenColor;
        putClientProperty("EvenColor", evenColor);        
    }

    public boolean isMultipleSelection() {
        return getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }

    public void setMultipleSelection(boolean b) {
        // Passing false always returns to single selection, even if single-interval mode had been
        // set directly.
        if(b) {
            setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }
    
    public IEventListener getEventListener() {
        return listener;
    }

    public void setEventListener(IEventListener listener) {
        this.listener = listener;
    }
        
    public void setSelectedRow(int rowIndex) {
        setSelectedRow(rowIndex, false);
    }    
    
    public void setSelectedRow(int rowIndex, boolean toggle) {
        // Column 0 is used for any row. With toggle true, a selected row is deselected and an
        // unselected one is added; otherwise the selection becomes just this row.
        changeSelection(rowIndex, 0, toggle, false);
    }
    
    public void paintCell(int columnIndex, Object value, Component comp)
    {
        try
        {
            if(listener != null) ;
        }
        catch(Exception ign){;}
    }

    public ColumnCollection getColumns() {
        return columns;
    }

    public void setColumns(ColumnCollection columns) {
        this.columns = columns;
        // A null collection keeps the grid model's current columns but still fires the change
        // below. Otherwise the model is cleared and refilled in collection order.
        if(columns != null) {
            getGridModel().removeColumns();            
            for(int i=0; i<columns.size(); i++) {
                getGridModel().addColumn(columns.get(i));
            }
        }
        
        fireColumnModelChanged();
        // The header and column settings are redone only for a visible table. updateColumnSettings
        // is deferred with invokeLater, so it runs after the current event has finished.
        if(isVisible()) {
            getTableHeader().resizeAndRepaint();
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    updateColumnSettings();
                }
            });
        }
    }
    
    protected boolean onbeforeColumnUpdate(ColumnEvent e) {
        if(listener != null) {
            return listener.onbeforeColumnUpdate(e); 
        } else {
            return true;
        }
    }
    
    protected void onafterColumnUpdate(ColumnEvent e) {
        if(listener != null) {
            listener.onafterColumnUpdate(e);
        }
    }
    
    protected void onselectionChanged(int rowIndex, int columnIndex) {
        if(listener != null) {
            // Only the row index is forwarded; the column index is dropped.
            listener.onselectRow(rowIndex);
        }
    }
        
    protected void oncreateItem(Object userObject) throws Exception {
        // Exceptions from the listener are not caught here and go to the caller.
        if(listener != null) listener.oncreateItem(userObject);
    }
    
    protected boolean onbeforeItemAdded(Object userObject) {
        if(listener != null) return listener.onbeforeItemAdded(userObject);
        return true;
    }
    
    protected void onafterItemAdded(Object userObject) {
        if(listener != null) listener.onafterItemAdded(userObject);
    }
    
    protected boolean onbeforeItemRemoved(Object value) {
        // A listener exception vetoes the removal: it is shown, focus goes back to the table, and
        // false is returned.
        try 
        {
            if(listener == null) {
                return true;
            } else {
                return listener.onbeforeItemRemoved(value); 
            }
        }
        catch(Exception ex) 
        { 
            MessageBox.err(ex, this);
            refocus(); 
            return false; 
        }
    }
    
    protected void onafterItemRemoved() {
        try {
            if(listener != null) listener.onafterItemRemoved();
        }
        catch(Exception ex) { MessageBox.err(ex, this); refocus(); }
    }

    public Object getValueForProperty(String name) {
        if(listener == null) return null;
        return listener.getValueForProperty(name);
    }
    
    public void setValueForProperty(String name, Object value) {
        try {
            if(listener != null) listener.setValueForProperty(name, value);
        }
        catch(Exception ex) {MessageBox.err(ex, this); refocus(); }
    }
        
    public Object invokeMethod(String methodName, Class[] argTypes, Object[] argValues) {
        // A null result can mean no listener, a failed call, or a method that returned null.
        try {
            if(listener == null) return null;
            
            return listener.invokeMethod(methodName, argTypes, argValues);
        }
        catch(Exception ex) {MessageBox.err(ex, this); refocus(); return null; }
    }   
    
    protected void onpaintCell(PaintCellEvent pce) {
        if(listener != null) listener.onpaintCell(pce);
    }
    
    //<editor-fold defaultstate="collapsed" desc=" IEventListener ">
    public static interface IEventListener {
        void onselectRow(int rowIndex);
        void onrightClicked(MouseEvent evt);
        void ondoubleClicked(MouseEvent evt);
        void onclicked(MouseEvent evt);
        void onopenItem();
        void onpaintCell(PaintCellEvent pce);
        
        /**
         * Of the methods below that may throw, DefaultTable catches and reports the exceptions of
         * all but oncreateItem, which passes them on.
         */
        Object getValueForProperty(String name);
        void setValueForProperty(String name, Object value) throws Exception;
        Object invokeMethod(String methodName, Class[] argTypes, Object[] argValues) throws Exception;
        void oncreateItem(Object userObject) throws Exception;
        boolean onbeforeItemAdded(Object userObject);
        void onafterItemAdded(Object userObject);
        boolean onbeforeColumnUpdate(ColumnEvent e);
        void onafterColumnUpdate(ColumnEvent e);
        boolean onbeforeItemRemoved(Object value) throws Exception;
        void onafterItemRemoved() throws Exception;
    }
    //</editor-fold>
}
