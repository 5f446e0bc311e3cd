/*
 * Horizontal spacer for Box layouts whose width is the length property and whose height may
 * stretch up to Short.MAX_VALUE.
 */
package com.ralvotra.client.control;

import java.awt.Dimension;

import javax.swing.Box;

public class XStrut extends Box.Filler {
    
    private int length = 3;
    
    public XStrut() {
        // Width 3 here matches the length field's default.
        super(new Dimension(3,0), new Dimension(3,0), new Dimension(3,Short.MAX_VALUE));
    }
    
    public int getLength() {
        return length;
    }
    
    public void setLength(int length) {
        this.length = length;
        changeShape(new Dimension(length,0), new Dimension(length,0), new Dimension(length,Short.MAX_VALUE));
    }
    
}
