/*
 * Adds a settable margin on top of the panel's border insets. Both getInsets variants go through
 * getPreferredInsets, which copies the border insets before adding the margin, so the Insets
 * object passed in or returned by super is not altered. A null margin leaves the insets unchanged.
 */
package com.ralvotra.client.component;

import java.awt.Insets;

import javax.swing.JPanel;

public class CPanel extends JPanel {
    
    private Insets margin = new Insets(0,0,0,0);

    public CPanel() {
    }
    
    public Insets getMargin() {
        return margin;
    }

    public void setMargin(Insets margin) {
        this.margin = margin;
    }
    
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getPreferredInsets(insets);
    }

    public Insets getInsets(Insets insets) {
        Insets pads = super.getInsets(insets);
        return getPreferredInsets(pads);
    }
    
    private Insets getPreferredInsets(Insets ins) {
        Insets pads = new Insets(ins.top, ins.left, ins.bottom, ins.right);
        Insets mar = getMargin();
        if (mar != null) {
            pads.top += mar.top;
            pads.left += mar.left;
            pads.bottom += mar.bottom;
            pads.right += mar.right;
        }
        return pads;
    }
    
}
