package com.ralvotra.client.control.grid;

import com.ralvotra.client.util.ColorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A single label draws every header cell, so each call must reset both the text and the alignment.
 */
public class ColumnHeaderRenderer implements TableCellRenderer 
{
  
  private JLabel label;
  
  public ColumnHeaderRenderer() {
    label = new JLabel(); 
    label.setBorder(new TableHeaderBorder(new Insets(3,5,3,5))); 
    label.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, 
                      boolean isSelected, boolean hasFocus, int rowIndex, int colIndex ) 
  {
    // A null header value shows as empty text.
    label.setText( value ==null ? "" : value.toString()); 
    
    // Requires the header's table to use a GridModel, which GridComponent guarantees.
    GridModel gm = (GridModel) table.getModel();
    String align = gm.getColumn(colIndex).getProperty("header-align");    
    applyAlignment(align);
    return label;
  }
  
  private void applyAlignment(String alignval) {
    // Only "center" and "right" are recognised in header-align. Anything else, including a missing
    // value, resets to left so the previous column's alignment does not carry over.
    if ("center".equals(alignval)) 
      label.setHorizontalAlignment(SwingConstants.CENTER);
    else if ("right".equals(alignval)) 
      label.setHorizontalAlignment(SwingConstants.RIGHT);
    else 
      label.setHorizontalAlignment(SwingConstants.LEFT);
  }
  
  private class CustomBorder extends AbstractBorder {
    
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Fixed insets of 3 top and bottom and 5 left and right, the same as the label's
     * TableHeaderBorder.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = 3;
      insets.left = 5;
      insets.bottom = 3;
      insets.right = 5;
      return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      Color bg = c.getBackground();
      Color brighter = bg.brighter();
      Color shadow = UIManager.getColor("controlShadow");
      Color oldColor = g.getColor();
      g.setColor(shadow);
      g.drawRect(0, 0, w-1, h-1); 
      
      g.setColor(ColorUtils.brighter(shadow,18));  
      g.drawLine(1, h-2, w-2, h-2); 
      g.drawLine(w-2, 1, w-2, h-2);
      
      g.setColor(ColorUtils.brighter(shadow,40));
      g.drawRect(0, 0, w, h);
      g.setColor(oldColor);
    }
    
  }
}
