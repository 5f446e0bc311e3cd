package com.ralvotra.client.control.grid;

import com.ralvotra.client.util.ColorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The raised cell border of the grid's headers: the column header labels, the row headers and
 * the corner. The insets are the space it keeps around the cell's content.
 */
public class TableHeaderBorder extends AbstractBorder {

  private Insets insets;

  public TableHeaderBorder() {
    this(new Insets(0, 0, 0, 0));
  }

  public TableHeaderBorder(Insets insets) {
    this.insets = insets;
  }
  
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.top = this.insets.top;
    insets.left = this.insets.left;
    insets.bottom = this.insets.bottom;
    insets.right = this.insets.right;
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
