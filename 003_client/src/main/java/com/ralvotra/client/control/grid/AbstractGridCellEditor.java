/*
 * Base for the overlay editors that GridComponent shows over a cell. A subclass supplies the
 * editor component and reads back its value. The grid sets the grid field and then calls
 * updateComponentValue(row, column), which records the cell and passes that cell's model value to
 * the subclass. The text and focus hooks do nothing unless overridden.
 */
package com.ralvotra.client.control.grid;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;

public abstract class AbstractGridCellEditor {
  
  GridComponent grid;
  int rowIndex;
  int columnIndex;      
  /**
   * Holds one action per command string. Adding under an existing command replaces the earlier
   * action, and Hashtable rejects null commands and null actions.
   */
  private Hashtable<String, AbstractEditorAction> actions = new Hashtable();
  
  public abstract JComponent getEditorComponent();
  public abstract Object getEditorValue();
  protected abstract void updateComponentValue(Object value, int row, int column);
  
  public boolean isDataAware() {
    return true;
  }
  
  protected GridComponent getGridComponent() {
    return grid;
  }
  
  protected GridModel getGridModel() {
    if ( grid != null ) 
      return grid.getGridModel();
    else 
      return null;
  }
  
  protected void setBackground(Component comp) {
    if ( comp != null ) {
      comp.setBackground( (Color) grid.getClientProperty("editorBackground") );
    }
  }

  void updateComponentValue(int rowIndex, int columnIndex) {
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
    Object value = grid.getGridModel().getValueAt(rowIndex, columnIndex);
    updateComponentValue(value, rowIndex, columnIndex);
  }  

  /**
   * Accepts key codes 32 through 126: VK_A (65) passes and VK_ENTER (10) does not. The grid uses
   * this to decide whether the opening key's character goes into the editor.
   */
  public boolean isValidKeyCode(int keyCode) {
    return keyCode >= 32 && keyCode <= 126;
  }
  
  public void insertString(String s) {
  }
  
  public void selectAll() {
  }
  
  public void grabFocus() {
  }
  
  public boolean allowUpdate() { 
    return true; 
  }
  
  public AbstractEditorAction getAction(String actionCommand) {
    return actions.get(actionCommand); 
  }

  public void addAction(String actionCommand, AbstractEditorAction action) {
    actions.put(actionCommand, action);
  }
  
  public void removeAction(String actionCommand) {
    actions.remove(actionCommand);
  }  
}
