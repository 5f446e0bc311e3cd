/*
 * Lets the user run a node's perform action by double-clicking a row or pressing Enter on the
 * selected row. Both routes reach perform, which reports any exception in an error box over the
 * tree. The handler objects register themselves on the tree in their constructors, so the tree
 * keeps them alive.
 */
package com.ralvotra.client.component.explorer;

import com.ralvotra.client.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class TreeHandler {
    
    private JTree tree;

    TreeHandler(JTree tree) {
        this.tree = tree;
        new MyMouseAdapter(tree);
        new EnterAction(tree);
    }
    
    private void perform(ExplorerTreeNode node) {
        try {
            node.getNodeObject().perform(); 
        } catch(Exception ex) {
            MessageBox.err(ex, tree);
        }
    }
    
    private class MyMouseAdapter extends MouseAdapter {
        
        private JTree tree;

        MyMouseAdapter(JTree tree) {
            this.tree = tree;
            tree.addMouseListener(this);
        }
        public void mouseClicked(MouseEvent e) {
            // isMetaDown is true for right-button events, so those are ignored, as are single and
            // triple clicks; a click off any row gives a null path.
            if( e.isMetaDown()) return;
            if( e.getClickCount() != 2) return;
            
            TreePath path = tree.getPathForLocation( e.getX(), e.getY());
            if( path == null ) return;
            
            ExplorerTreeNode etn = (ExplorerTreeNode) path.getLastPathComponent();
            perform(etn);
        }   
    }
    
    private class EnterAction implements ActionListener {
        
        private JTree tree;

        EnterAction(JTree tree) {
            this.tree = tree;
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            // Fires on key press while the tree has focus and acts on the current selection;
            // nothing happens when no row is selected.
            tree.registerKeyboardAction(this, ks, JComponent.WHEN_FOCUSED);
        }

        public void actionPerformed(ActionEvent e) {
            TreePath path = tree.getSelectionPath();
            if( path != null ) {
                perform( (ExplorerTreeNode) path.getLastPathComponent());
            }
        }
    }
}
