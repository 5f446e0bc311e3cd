package com.ralvotra.client.control;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * A spacer with no size of its own that takes up all the room it is given, in both directions.
 */
public class XGlue extends Box.Filler {
    
    public XGlue() {
        super(new Dimension(0,0), new Dimension(0,0), new Dimension(Short.MAX_VALUE,Short.MAX_VALUE));
    }
    
}
