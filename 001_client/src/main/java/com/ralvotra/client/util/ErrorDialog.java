package com.ralvotra.client.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Where every MessageBox.err ends: shows the error's message (that of its deepest cause that has
 * one; with none, the error's class name) in a modal dialog over the given component's window, or
 * over the active window when there is no component.
 */
public final class ErrorDialog {
    
    private ErrorDialog() {}
    
    public static void show(Throwable t, Component comp) {
        String msg = MessageBox.getMessage(t);
        JOptionPane.showMessageDialog(MessageBox.getBase(comp), msg == null ? String.valueOf(t) : msg, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
