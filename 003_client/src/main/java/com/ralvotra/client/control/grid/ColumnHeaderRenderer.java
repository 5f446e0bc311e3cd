/*
 * Renders every header cell with one shared opaque label that has a padded header border. On each
 * call it sets the text, using an empty string for null, and aligns it from the column's
 * header-align property. That column is found after converting the view column index to the model
 * index.
 */
package com.ralvotra.client.control.grid;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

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
    label.setText( value ==null ? "" : value.toString()); 
    
    GridModel gm = (GridModel) table.getModel();
    String align = gm.getColumn(table.convertColumnIndexToModel(colIndex)).getProperty("header-align");    
    applyAlignment(align);
    return label;
  }
  
  private void applyAlignment(String alignval) {
    // Center and right are recognised; anything else, including a null property, aligns left.
    if ("center".equals(alignval)) 
      label.setHorizontalAlignment(SwingConstants.CENTER);
    else if ("right".equals(alignval)) 
      label.setHorizontalAlignment(SwingConstants.RIGHT);
    else 
      label.setHorizontalAlignment(SwingConstants.LEFT);
  }
}
