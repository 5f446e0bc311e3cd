/*
 * Tab pane that takes the mnemonic and icon of each XTabbedItem from the item itself when it is
 * inserted.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.ResourceFinder;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class XTabbedPane extends JTabbedPane {
    
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        // JTabbedPane routes its add and addTab calls through insertTab, so every tab passes here;
        // values changed on the item later are not picked up.
        updateTabItem(component);
    }
    
    private void updateTabItem(Component c) {
        if (!(c instanceof XTabbedItem)) return;
        int idx = indexOfComponent(c);
        if (idx < 0) return;
        
        XTabbedItem xti = (XTabbedItem) c;
        setMnemonicAt(idx, xti.getMnemonic());
        setIconAt(idx, ResourceFinder.getIcon(xti.getIconResource()));
    }
    
}
