/*
 * Adapts a Swing ActionListener to a no-argument perform() call and ignores the event.
 */
package com.ralvotra.client.control.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class AbstractEditorAction implements ActionListener {
  public abstract void perform();
  
  public void actionPerformed(ActionEvent e) {
    perform();
  }
}
