/*
 * Base for grid cell renderers. JTable's renderer callback is wrapped into a RendererEvent, the
 * subclass builds the component from that event, and the grid's paintRendererComponent can then
 * adjust the component before it is returned. changeColor holds the shared colouring rule:
 * selection colours, an optional focus colour for a focused selected cell, and alternating row
 * colours taken from table client properties. decodeAlignment maps alignment words to
 * SwingConstants values.
 */
package com.ralvotra.client.control.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public abstract class AbstractGridCellRenderer implements TableCellRenderer
{
 
  public static class RendererEvent {                   
    private JTable table; 
    private Object value; 
    private boolean selected;
    private boolean focus; 
    private int rowIndex;
    private int columnIndex;
    private Insets margin;
  
    RendererEvent(JTable table, Object value, boolean selected, boolean focus, int rowIndex, int columnIndex) {
      this.table = table;
      this.value = value;
      this.selected = selected; 
      this.focus = focus; 
      this.rowIndex = rowIndex; 
      this.columnIndex = columnIndex; 
      // Each event gets its own new Insets with a 5-pixel margin on the left and right and none on
      // the top or bottom.
      this.margin = new Insets(0,5,0,5);
    }
   
    public JTable getTable() { return table; } 
    public Object getValue() { return value; } 
    
    public TableModel getModel() { return table.getModel(); } 
 
    public boolean isSelected() { return selected; } 
 
    public boolean hasFocus() { return focus; } 
 
    public int getRowIndex() { return rowIndex; } 
 
    public int getColumnIndex() { return columnIndex; } 

    public Insets getMargin() { return margin; }
  }
  
  /**
   * Builds the cell component from the event's table, value, state and indices.
   */
  public abstract Component getRendererComponent(RendererEvent e);    
  
  public AbstractGridCellRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, 
                     boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) 
  {
    RendererEvent e = new RendererEvent( table, value, isSelected, hasFocus, rowIndex, columnIndex );
    // Below, the result is cast to JComponent and the table to GridComponent, so this renderer
    // needs both. The blendBackground property is cleared before the grid's paint hook sees the
    // component.
    Component comp = getRendererComponent( e );    
    ((JComponent)comp).putClientProperty("blendBackground", null); 
    ((GridComponent)table).paintRendererComponent( e, comp );
    return comp;
  }
  
  protected void changeColor(RendererEvent e, JComponent c) {
    JTable table = e.getTable();
    if ( e.isSelected() ) {
      c.setBackground( table.getSelectionBackground() );
      c.setForeground( table.getSelectionForeground() );
      c.setOpaque( true );
      
      // A focused selected cell uses the focusBackground client property, which GridComponent
      // sets, together with the normal foreground. Without that property the selection colours
      // stay.
      if ( e.hasFocus() ) {
        Color clr = (Color)table.getClientProperty("focusBackground");
        if (clr != null) {
          c.setBackground( clr );
          c.setForeground( table.getForeground() ); 
        }
      }
    } 
    else {
      int rowIndex = e.getRowIndex();  
      Color bgcolor = null;
      // Rows are counted from one here. Row index 1 gives (1+1)%2 == 0 and takes EvenColor, while
      // row index 0 takes OddColor. If either property is missing, the table background is used.
      if ( (rowIndex + 1) % 2 == 0 ) { 
        bgcolor = (Color) table.getClientProperty("EvenColor");
      } else {
        bgcolor = (Color) table.getClientProperty("OddColor"); 
      }
      
      if ( bgcolor == null ) bgcolor = table.getBackground();
        
      c.setBackground( bgcolor );
      c.setForeground( table.getForeground() ); 
      c.setOpaque( true );
    }
  }

  /**
   * Vertical accepts top, bottom and center; horizontal accepts right, center and left. Null or
   * any other word gives -1.
   */
  protected int decodeAlignment(String alignment, boolean isVertical) {
    if ( isVertical ) {
      if ( "top".equals( alignment ))
        return SwingConstants.TOP;
      else if ( "bottom".equals(alignment)) 
        return SwingConstants.BOTTOM;
      else if ( "center".equals(alignment))
        return SwingConstants.CENTER; 
      else 
        return -1; 
    }
    else {
      if ( "right".equals( alignment ))
        return SwingConstants.RIGHT; 
      else if ( "center".equals( alignment ))
        return SwingConstants.CENTER; 
      else if ( "left".equals( alignment ))
        return SwingConstants.LEFT; 
      else 
        return -1; 
    }
  }
    
  public Color createOpacity(Color color, int alpha) {
    return null; 
  }
  
}
