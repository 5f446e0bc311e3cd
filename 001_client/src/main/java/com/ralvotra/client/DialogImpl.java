/*
 * JDialog owned by the window that is active when it is created. It adds centering on the screen,
 * near full-screen sizing, and moving an overflowing dialog back into view.
 */
package com.ralvotra.client;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;

public class DialogImpl extends JDialog {
    
    public static DialogImpl newInstance() {
        DialogImpl dialog = null;
        
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Window win = kfm.getActiveWindow();        
        // An active Dialog becomes the owner; any other window, including null when none is
        // active, goes to the Frame constructor.
        if (win instanceof Dialog) {
            dialog = new DialogImpl((Dialog) win);
        }
        else {
            dialog = new DialogImpl((Frame) win);
        }
        
        // Remembered so getParentWindow can return it.
        dialog.parent = win;
        return dialog;
    }
    
    private Window parent;
    
    DialogImpl(Dialog owner) {
        super(owner);
        init();
    }
    
    DialogImpl(Frame owner) {
        super(owner);
        init();
    }

    private void init() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);        
    }
        
    public Window getParentWindow() {
        return parent;
    }
        
    public void center() {
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension winSize = getSize();
        
        // Example: an 800x600 dialog on a 1920x1080 screen goes to (560, 240). Positions at or
        // below zero are clamped to 1.
        int ix = (scrSize.width / 2) - (winSize.width / 2);
        int iy = (scrSize.height / 2) - (winSize.height / 2);
        if (ix <= 0) ix = 1;
        if (iy <= 0) iy = 1;
        setLocation(ix, iy);
    }
    
    public void medium() {
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        int margin = 20;
        // Example: on 1920x1080 the dialog is placed at (20, 20) and sized 1880x1020, which leaves
        // a 40-pixel gap at the bottom.
        int w = scrSize.width - (margin * 2);
        int h = scrSize.height - (margin * 3);
        setLocation(margin, margin);
        setSize(w, h);
    }
    
    public void adjustLocation() {
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension winSize = getSize();
        // getLocationOnScreen throws if the dialog is not showing, so call this only on a visible
        // dialog.
        Point winLoc = getLocationOnScreen();
        
        int x = (int) winLoc.getX();
        int y = (int) winLoc.getY();
        int width = x + winSize.width;
        int height = y + winSize.height;
                
        // Shifts left or up by the overflow, then clamps at 0. Example: x=1500 and width 600 on a
        // 1920 screen gives a right edge of 2100, so x becomes 1320.
        if (width > scrSize.width) x -= width - scrSize.width;        
        if (height > scrSize.height) y -= height - scrSize.height;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        setLocation(x, y);
    }    
}
