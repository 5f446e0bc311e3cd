/*
 * Panel used as the content of one tab; it carries the tab's mnemonic and icon resource name,
 * which XTabbedPane reads when the panel is inserted as a tab.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.CPanel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JOptionPane;

public class XTabbedItem extends CPanel {
    
    /**
     * Defaults to char zero when never set.
     */
    private char mnemonic;
    private String iconResource;
    
    public XTabbedItem() {
        setPreferredSize(new Dimension(100, 50));
    }

    public char getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(char mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getIconResource() {
        return iconResource;
    }

    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
    }
    
    
    private void propertyChange0(PropertyChangeEvent e) {
        JOptionPane.showMessageDialog(this, e.getPropertyName());
    }
    
}
