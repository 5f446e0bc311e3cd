/*
 * Connects a JTree to its nodes: the constructor installs both listeners, so creating the handler
 * with its tree is all the setup needed. Expansion events cast the last path component to
 * CTreeNode and its tree node to AbstractTreeNodeFolder, so a node that can be expanded or
 * collapsed must be a folder. Right-clicks build a menu through ActionMenuBuilder, whose items
 * carry their action as a client property that perform reads back when an item is chosen.
 */
package com.ralvotra.client.component.tree;

import com.ralvotra.client.component.AbstractCallableAction;
import com.ralvotra.client.component.ActionMenuBuilder;
import com.ralvotra.client.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

/**
 * Hands the tree's events to the nodes: expanding and collapsing a folder call its nodeWillExpand
 * and nodeWillCollapse, a double-click calls the node's ondoubleClicked, and a right-click selects
 * the node and shows its preferred actions in a popup menu. Errors are shown through
 * MessageBox.err with the tree as parent.
 */
public class TreeHandler {
    
    private JTree tree;
    
    public TreeHandler(JTree tree) {
        this.tree = tree;
        // The adapter adds itself as the tree's mouse listener in its constructor, so the new
        // instance need not be kept.
        new MyMouseAdapter();
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) { folderOf(e).nodeWillExpand(); }
            public void treeWillCollapse(TreeExpansionEvent e) { folderOf(e).nodeWillCollapse(); }
        });
    }
    
    private AbstractTreeNodeFolder folderOf(TreeExpansionEvent e) {
        return (AbstractTreeNodeFolder) ((CTreeNode) e.getPath().getLastPathComponent()).getTreeNode();
    }
    
    private void showPopup(CTreeNode node, MouseEvent e) {
        ActionMenuBuilder builder = new ActionMenuBuilder();
        for (AbstractCallableAction aca : node.getPreferredActions()) builder.add(aca);
        
        ActionMenuBuilder.ActionNode an = builder.createActionNode();
        // No popup is shown when the builder yields no items, for example for a node with no
        // preferred actions.
        if (an.getChildCount() == 0) return;
        
        JPopupMenu popup = new JPopupMenu();
        // Every merged item's click goes to perform, which looks up the action stored on that
        // item.
        builder.merge(popup, an, new ActionListener() {
            public void actionPerformed(ActionEvent ae) { perform(ae); }
        });
        popup.show(tree, e.getX(), e.getY());
    }
    
    /**
     * Runs the action that ActionMenuBuilder put on the chosen menu item.
     */
    private void perform(ActionEvent e) {
        try {
            // The source is a menu item merged above, and the action is read back under the simple
            // class name of AbstractCallableAction as the key.
            JComponent item = (JComponent) e.getSource();
            ((AbstractCallableAction) item.getClientProperty(AbstractCallableAction.class.getSimpleName())).actionPerformed(e);
        } catch(Exception ex) {
            MessageBox.err(ex, tree);
        }
    }
    
    private class MyMouseAdapter extends MouseAdapter {
        
        MyMouseAdapter() {
            tree.addMouseListener(this);
        }
        
        public void mouseClicked(MouseEvent e) {
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            // A click below the last row or beside any row matches no path and is ignored.
            if (path == null) return;
            
            CTreeNode node = (CTreeNode) path.getLastPathComponent();
            try {
                // The row is selected before the menu opens, so the clicked node shows as selected
                // while its actions are offered.
                if (e.isMetaDown()) {
                    tree.setSelectionPath(path);
                    showPopup(node, e);
                } else if (e.getClickCount() == 2) {
                    node.getTreeNode().ondoubleClicked();
                }
            } catch(Exception ex) {
                // Errors from the node or from building the menu are shown here instead of leaving
                // the event thread.
                MessageBox.err(ex, tree);
            }
        }
    }
}
