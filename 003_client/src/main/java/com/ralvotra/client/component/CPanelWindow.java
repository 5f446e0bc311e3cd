/*
 * A JPanel subclass that adds no fields or behaviour.
 */
package com.ralvotra.client.component;

import javax.swing.JPanel;

public class CPanelWindow extends JPanel {
    
}
