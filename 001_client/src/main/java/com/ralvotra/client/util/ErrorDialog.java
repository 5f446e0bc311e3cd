package com.ralvotra.client.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Where every MessageBox.err ends: shows the error's message in a modal dialog over the given
 * component's window, or over the active window when there is no component.
 */
public final class ErrorDialog {
    
    private ErrorDialog() {}
    
    public static void show(Throwable t, Component comp) {
        Component base = comp == null? KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(): SwingUtilities.getRoot(comp);
        JOptionPane.showMessageDialog(base, getMessage(t), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * The deepest cause that has a message wins; with none, the dialog shows no text.
     */
    static String getMessage(Throwable t) {
        String msg = null;
        for(Throwable c = t; c != null; c = c.getCause()) {
            if(c.getMessage() != null) msg = c.getMessage();
        }
        return msg;
    }
}
