/*
 * Adds editing behavior to one text component through its focus events and two keystrokes
 * registered for when the component has focus, and keeps its saved state in the component's client
 * properties. A focus gain saves the text and background, applies the tint and may select all the
 * text; a permanent focus loss puts the saved background back. The temporary flag links the two
 * handlers.
 */
package com.ralvotra.client.component.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Adds focus highlighting, select-all on focus, Escape to restore the text held when focus was
 * last gained permanently, and Enter to commit by moving focus on.
 */
public class TextComponentDecorator {
        
        private Color focusBgcolor = new Color(247, 247, 209);
        private boolean autoSelect = true;
        /**
         * Set on every focus loss. While it is true, the next focus gain returns early, so a popup
         * or other temporary loss does not overwrite the saved text and background.
         */
        private boolean temporary;
        private JTextComponent component;
        private UndoAction undoAction;
        
        public TextComponentDecorator(JTextComponent jtc) {
            this.component = jtc;
            this.undoAction = new UndoAction();
            jtc.registerKeyboardAction(this.undoAction, undoAction.getKeyStroke(), JComponent.WHEN_FOCUSED);
            CommitAction commitAction = new CommitAction();
            jtc.registerKeyboardAction(commitAction, commitAction.getKeyStroke(), JComponent.WHEN_FOCUSED);
    
            component.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    TextComponentDecorator.this.onfocusGained(e);
                }
                public void focusLost(FocusEvent e) {
                    TextComponentDecorator.this.onfocusLost(e);
                }
            });
        }
        
        public boolean isAutoSelect() { return autoSelect; }
        public void setAutoSelect(boolean b) { this.autoSelect = b; }
        
        protected void onfocusGained(FocusEvent e) {
            if(temporary) return;
            // Stored as the string "true" or "false", not as a Boolean.
            component.putClientProperty("Temporary-Focus", temporary+"");
            component.putClientProperty("OldValue", component.getText());
            component.putClientProperty("OldBackground", component.getBackground());
            component.setBackground(focusBgcolor);
            if(autoSelect) component.selectAll(); 
        }
        
        protected void onfocusLost(FocusEvent e) {
            temporary  = e.isTemporary();
            component.putClientProperty("Temporary-Focus", temporary+"");
            if(temporary) return;
            
            // Cast to Color, so this expects onfocusGained to have run first and saved
            // "OldBackground".
            component.setBackground((Color)getProperty("OldBackground"));
        }
        
        protected Object getProperty(String name) {
            return component.getClientProperty(name);
        }
        
        /**
         * With no saved text, the field is cleared.
         */
        protected void undo() {
            Object oldValue = component.getClientProperty("OldValue");
            component.setText(oldValue!=null? oldValue.toString() : "");
        }
        
        protected void commit() {
            component.transferFocus();
        }
        
        private class UndoAction implements ActionListener {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            
            UndoAction() {
            }
            
            public KeyStroke getKeyStroke() { return keyStroke; }
            public void actionPerformed(ActionEvent e) { undo(); }
        }
        
        private class CommitAction implements ActionListener {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            
            CommitAction() {
            }
            
            public KeyStroke getKeyStroke() { return keyStroke; }
            public void actionPerformed(ActionEvent e) { commit(); }
        }
    }
