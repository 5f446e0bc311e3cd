/*
 * Shows modal Swing dialogs for information, warnings, errors, and yes/no or OK/cancel
 * confirmations. Each dialog is parented to the root of the given component, or to the active
 * window when no component is given. Errors go to ErrorDialog as a Throwable.
 */
package com.ralvotra.client.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageBox {
    
    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
    public static final int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;

    private MessageBox(){}
    
    public static void alert(Object msg) {
        alert(msg, null);
    }

    public static void alert(Object msg, Component comp) {
        alert(msg, comp, "Information");
    }

    public static void alert(Object msg, Component comp, String title) {
        Component base = getBase(comp);
        String title0 = title==null?"Information": title;
        JOptionPane.showMessageDialog(base, msg, title0, JOptionPane.INFORMATION_MESSAGE);
    }
    
    public static void err(Object msg) {
        err(msg, null);
    }
    
    public static void err(Throwable t) {
        err(t, null);
    }
    
    /**
     * Wraps the message text in a new Exception so ErrorDialog always receives a Throwable; a null
     * message gives an Exception with no message.
     */
    public static void err(Object msg, Component comp) {
        Throwable t = new Exception();
        if(msg !=null) t = new Exception(msg.toString());
        err(t, comp);
    }
    
    public static void err(Throwable t, Component comp) {
        ErrorDialog.show(t, comp);
    }

    public static void warn(Object msg) {
        warn(msg, null);
    }
    
    public static void warn(Object msg, Component comp) {
        JOptionPane.showMessageDialog(getBase(comp), msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }
    
    public static boolean confirm(Object msg) {
        return confirm(msg, null);
    }
    
    public static boolean confirm(Object msg, Component comp) {
        // Closing the dialog counts as No and returns false.
        int ret = JOptionPane.showConfirmDialog(getBase(comp), msg, "Confirmation", JOptionPane.YES_NO_OPTION);
        return ret == JOptionPane.YES_OPTION;
    }
    
    public static boolean confirm(Object msg, Component comp, int option) {
        int ret = JOptionPane.showConfirmDialog(getBase(comp), msg, "Confirmation", option);
        // Any option other than OK_CANCEL_OPTION counts only a Yes answer as confirmation.
        if(option == OK_CANCEL_OPTION) {
            return ret == JOptionPane.OK_OPTION;
        }
        return ret == JOptionPane.YES_OPTION;
    }
    
    static Component getBase(Component comp) {
        if(comp==null) {
            // Can be null when none of this application's windows is active, and JOptionPane then
            // uses its default frame.
            return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        } else {
            return SwingUtilities.getRoot( comp );
        }
    }
    
    /**
     * Same cause-chain walk as CommonUtils.getMessage: the innermost non-null message wins.
     */
    static String getMessage(Throwable t) {
        if( t == null ) return null;
        
        String msg = t.getMessage();
        Throwable cause = t.getCause();
        while(cause !=null ) {
            String s = cause.getMessage();
            if( s !=null ) msg = s;
            cause = cause.getCause();
        }
        return msg ;
    }
    
}
