/*
 * Base Swing action whose subclasses must supply a name; actionPerformed does nothing unless
 * overridden.
 */
package com.ralvotra.client.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractSystemAction extends AbstractAction  {
    public AbstractSystemAction() { super(); }
    public abstract String getName();
    public void actionPerformed(ActionEvent e) {}
}
