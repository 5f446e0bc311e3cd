/*
 * Presents a DefaultTable inside a scroll pane and acts as that table's event listener. Almost
 * every property is passed straight to the table, so the scroll pane keeps little state of its
 * own: the showGridLines flag, defaultFocus and the raw columns XML. The constructor sets visual
 * defaults: white grid and viewport, alternating row colors, a focus background, zero cell spacing
 * and a filled upper-right corner. The event and item hooks are empty or permissive here, and
 * subclasses override them to react to table events.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.control.grid.GridModel;
import com.ralvotra.client.control.grid.PaintCellEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DataGrid extends JScrollPane implements DefaultTable.IEventListener 
{    
    /**
     * The logger is named after the runtime class, so subclasses log under their own names.
     */
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    private DefaultTable table;    
    private boolean showGridLines = true; 
    private boolean defaultFocus;
    private String columnsAsXml;
    
    /**
     * The table gets its event listener before it is put in the viewport, and decorateScrollPane
     * runs last, after the corner and colors are set.
     */
    public DataGrid() {
        table = new DefaultTable();
        table.setEventListener(this);
        table.setGridColor(Color.WHITE);
        
        setViewportView(table);
        getViewport().setBackground(Color.white);
        
        // An opaque blank label fills the corner above the vertical scrollbar.
        JLabel lblCorner = new JLabel();
        lblCorner.setOpaque(true);
        setCorner(UPPER_RIGHT_CORNER, lblCorner);
        
        setPreferredSize(new Dimension(200,100)); 
        setEvenColor(Color.white);
        setOddColor(Color.decode("#EFF5FF"));
        setFocusBackground(Color.decode("#C9DDA8"));
        setCellSpacing(new Dimension(0,0)); 
        table.decorateScrollPane( this );
    }
    
    public GridModel getModel() { return table.getGridModel(); } 
    
    public void setModel(GridModel model) { 
        table.setModel( model );
    } 
    
    public Color getOddColor() {
        return table.getOddColor();
    }
    
    public void setOddColor( Color color ) {
        table.setOddColor(color); 
    }
    
    public Color getEvenColor() {
        return table.getEvenColor();
    }
    
    public void setEvenColor( Color color ) {
        table.setEvenColor( color ); 
    }

    public Color getViewBackground() {
        return getViewport().getBackground();
    }
    
    public void setViewBackground( Color color ) {
        getViewport().setBackground( color ); 
    }
    
    public int getRowHeight() {
        return table.getRowHeight(); 
    }    
    
    public void setRowHeight( int rowHeight ) {
        table.setRowHeight( rowHeight );
    }
    
    public ColumnCollection getColumns() {
        return table.getColumns();
    }
    
    public void setColumns( ColumnCollection columns ) {
        table.setColumns( columns );
    } 
    
    public String getColumnsAsXml() { 
        return columnsAsXml;
    } 
    
    /**
     * A null or empty string gives an empty collection and so clears the columns. If parsing
     * fails, the table shows a single column labelled with the exception message. The raw XML is
     * stored either way, so the getter returns exactly what was set.
     */
    public void setColumnsAsXml( String xml ) {
        columnsAsXml = xml;
        ColumnCollection newColumns = new ColumnCollection();
        try {
            if ((xml != null) && (xml.length() >0)) {                
                newColumns = ColumnCollection.XmlBuilder.parse( xml ); 
            }
        } 
        catch(Exception ex) {
            newColumns.clear();
            newColumns.add( null, ex.getMessage() );
            ex.printStackTrace();
        }
        table.setColumns( newColumns ); 
    }
 
    public boolean isMultipleSelection() {
        return table.isMultipleSelection();
    }
    
    public void setMultipleSelection( boolean b ) {
        table.setMultipleSelection( b );
    }
    
    /**
     * Read from the field, not from the table; it starts as true, which matches JTable's own
     * default.
     */
    public boolean isShowGridLines() {
        return this.showGridLines; 
    } 
    
    public void setShowGridLines(boolean b) {
        this.showGridLines = b; 
        table.setShowGrid( b );
    }
    
    public Dimension getCellSpacing() {
        return table.getIntercellSpacing();
    }
    
    public void setCellSpacing( Dimension size ) {
        table.setIntercellSpacing( size );
    } 
    
    /**
     * True for any mode other than AUTO_RESIZE_OFF, so a mode such as AUTO_RESIZE_ALL_COLUMNS set
     * directly on the table also reads as true.
     */
    public boolean isAutoResize() {
        return table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF;
    } 
    
    /**
     * True always chooses AUTO_RESIZE_SUBSEQUENT_COLUMNS, whatever mode was active before.
     */
    public void setAutoResize(boolean b) {
        if (b) {
            table.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        }
        else {
            table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ); 
        }
    } 
    
    /**
     * Only stored and returned here; nothing in this class reads the flag.
     */
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    
    public void setDefaultFocus(boolean focus) {
        this.defaultFocus = focus; 
    }
    
    public Color getSelectionBackground() {
        return table.getSelectionBackground(); 
    } 
    
    public void setSelectionBackground( Color color ) {
        table.setSelectionBackground( color ); 
    } 
    
    public Color getSelectionForeground() {
        return table.getSelectionForeground(); 
    } 
    
    public void setSelectionForeground( Color color ) {
        table.setSelectionForeground( color ); 
    } 
    
    public Color getFocusBackground() {
        return table.getFocusBackground();
    } 
    
    public void setFocusBackground( Color color ) {
        table.setFocusBackground( color );
    } 
    
    public Color getGridColor() {
        return table.getGridColor();
    } 
    
    public void setGridColor( Color color ) {
        table.setGridColor( color );
    } 
    
    
    /**
     * Callbacks from DefaultTable.IEventListener. They are empty here, so a plain DataGrid ignores
     * selection, clicks, open requests and cell painting.
     */
    public void onselectRow(int row) {
    } 
    
    public void onrightClicked(MouseEvent e) {    
    } 
    public void ondoubleClicked(MouseEvent e) {
    } 
    public void onclicked(MouseEvent e) {
    } 
    
    public void onopenItem() {
    } 
    
    public void onpaintCell( PaintCellEvent pce ) {
    }     
    
    /**
     * Defaults for property and method access: every lookup gives null and every write is ignored.
     */
    public Object getValueForProperty( String key ) { return null; }
    public void setValueForProperty( String key, Object data ) throws Exception {}
    public Object invokeMethod(String key, Class[] params, Object[] args) throws Exception {
        return null;
    }
    
    /**
     * The before hooks always return true and the after hooks do nothing; subclasses override them
     * to take part in item and column changes.
     */
    public void oncreateItem( Object item ) throws Exception {
    }
    public boolean onbeforeItemAdded( Object item ) {
        return true;
    }
    public void onafterItemAdded( Object item ) {
    }
    public boolean onbeforeColumnUpdate(ColumnEvent e) {
        return true;
    }
    
    public void onafterColumnUpdate(ColumnEvent e) {
    }

    public boolean onbeforeItemRemoved(Object userObject) throws Exception {
        return true;
    }

    public void onafterItemRemoved() throws Exception {
    }
}
