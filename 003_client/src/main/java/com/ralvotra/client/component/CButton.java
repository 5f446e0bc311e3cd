/*
 * Button that routes each click through an onclick hook, which does nothing unless a subclass
 * overrides it.
 */
package com.ralvotra.client.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CButton extends JButton {
    
    public CButton() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onclick(e);
            }
        });
    }
    
    protected void onclick(ActionEvent e) {
        //do nothing;
    }
    
    
}
