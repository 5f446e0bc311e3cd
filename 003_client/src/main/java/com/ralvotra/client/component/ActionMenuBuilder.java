/*
 * Collects distinct callable actions, turns their slash-separated names into a tree of
 * ActionNodes, and merges that tree into a Swing menu bar, menu or popup menu. createActionNode
 * builds a fresh tree from the current list and skips actions with no name. merge then walks the
 * tree: nodes with children become JMenu entries, and leaves become JMenuItems wired to the given
 * listener. An entry whose text already matches, ignoring case, is reused instead of added again.
 * Each leaf item stores its ActionNode and action as client properties, keyed by the classes'
 * simple names, so listeners can read them back.
 */
package com.ralvotra.client.component;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActionMenuBuilder {

    /**
     * Insertion order here is menu order, because ActionNode.add appends each new child in the
     * order the actions are walked.
     */
    private List<AbstractCallableAction> actions = new ArrayList();
    
    public Iterator iterator() {
        return actions.iterator();
    }
    
    public boolean isEmpty() {
        return actions.isEmpty();
    }
    
    public void add(AbstractCallableAction action) {
        if (action == null) return;
        
        // indexOf uses equals, so an action already present is not added twice and keeps its first
        // position.
        if (actions.indexOf(action) < 0) {
            actions.add(action);
        }
    }
    
    public void remove(AbstractCallableAction action) {
        if (action == null) return;
        actions.remove(action);
    }

    public ActionNode createActionNode() {
        ActionNode rootNode = new ActionNode("Root-Action-Node");
        for (int i=0; i<actions.size(); i++) {
            AbstractCallableAction aca = actions.get(i);
            // Nameless actions are skipped because toPathArray splits the name and would throw on
            // null.
            if (aca.getName() == null) continue;
            rootNode.add(aca);
        }
        return rootNode;
    }
    
    public void merge(MenuElement me, ActionNode node, ActionListener al) {
        JComponent target = (JComponent)me;
        for (int i=0; i<node.getChildCount(); i++) {
            ActionNode child = (ActionNode)node.getChildAt(i);
            // Tested by child count rather than isLeaf, which ActionNode always answers false.
            boolean hasChildren = (child.getChildCount() > 0);
            int idx = indexOfMenuItem(me, child.toString());
            if (idx < 0) {
                JMenuItem jmi = (hasChildren ? new JMenu() : new JMenuItem());
                // Directly under a JMenuBar every entry becomes a JMenu, leaves included, and a
                // leaf then gets its listener on that JMenu.
                if (me instanceof JMenuBar) {
                    jmi = new JMenu();      
                }
                
                jmi.setText(child.toString());
                if (hasChildren) {                    
                    merge(jmi, child, al);                    
                } else {
                    // Counted before the new item is added. Separators are only added when the
                    // parent is a JPopupMenu, and never before its first entry.
                    int elementCount = me.getSubElements().length;
                    AbstractCallableAction aca = child.getCallableAction();
                    jmi.addActionListener(al);
                    jmi.putClientProperty(ActionNode.class.getSimpleName(), child);
                    jmi.putClientProperty(AbstractCallableAction.class.getSimpleName(), aca);
                    
                    // Disabled only when the enabled value prints as false; a missing value
                    // concatenates to the text null and leaves the item enabled. Example:
                    // Boolean.FALSE or "false" disables the item.
                    boolean disabled = "false".equals(aca.getValue("enabled")+"");
                    jmi.setEnabled(!disabled);
                    if (aca.isShowSeparatorBefore() && elementCount > 0) {
                        if (me instanceof JPopupMenu) {
                            ((JPopupMenu)me).addSeparator();
                        }
                    }
                    aca.setComponent(jmi);
                }
                // Added after any separator, so the separator sits just above this item.
                target.add(jmi);
            } 
            else {
                // An existing leaf that now needs children is replaced at the same position by a
                // JMenu wrapper carrying its text and icon; an existing menu takes the new children.
                // A JMenu's items are in its popup menu, where indexOfMenuItem found idx.
                MenuElement items = (me instanceof JMenu ? ((JMenu)me).getPopupMenu() : me);
                JMenuItem jmi = (JMenuItem)items.getSubElements()[idx].getComponent();
                // A matching entry that is a leaf in the new tree is left as it is, so a second
                // action with the same title does not replace the first one's item.
                if (hasChildren && !(jmi instanceof JMenu)) {
                    AbstractCallableAction aca = child.getCallableAction();
                    MenuItemWrapper miw = new MenuItemWrapper(jmi);
                    miw.putClientProperty(ActionNode.class.getSimpleName(), child);
                    miw.putClientProperty(AbstractCallableAction.class.getSimpleName(), aca);
                    //put wrapper at position; idx skips separators, the component index does not
                    int pos = jmi.getParent().getComponentZOrder(jmi);
                    target.remove(jmi);
                    target.add(miw, pos); 
                    
                    // The wrapper gets no action listener of its own; only the new children are
                    // merged into it.
                    merge(miw, child, al);
                } else if (hasChildren) {
                    merge(jmi, child, al);
                }
            }
        }
    }
    
    /**
     * Returns the position, among menu elements (which exclude separators), of the first item
     * whose text equals title ignoring case, or -1. A JMenu's own sub-elements hold only its
     * popup, so the popup's items are searched instead.
     */
    private int indexOfMenuItem(MenuElement me, String title) {
        MenuElement[] elements = me.getSubElements();
        if (me instanceof JMenu) {
            elements = ((JMenu)me).getPopupMenu().getSubElements();
        }
        
        for (int i=0; i<elements.length; i++) {
            Component c = elements[i].getComponent();
            JMenuItem jmi = (JMenuItem)c;
            if (jmi.getText().equalsIgnoreCase(title)) return i;
        }
        return -1;
    }
    
    /**
     * Tree node named by a title; on the last segment of a path the user object holds the action.
     * isLeaf always answers false, so a tree view shows every node as expandable.
     */
    public static class ActionNode extends DefaultMutableTreeNode {

        private String title;
        ActionNode(String title) {
            this.title = title;
        }
        
        public String toString() {
            return title; 
        }
        
        public boolean isLeaf() { return false; }

        public AbstractCallableAction getCallableAction() {
            return (AbstractCallableAction)getUserObject();
        }
        
        /**
         * Case-insensitive, so File/Open and file/Save share one File node; a null title always
         * gives -1.
         */
        public int indexOf(String title) {
            for (int i=0; i<getChildCount(); i++) {
                String sn = getChildAt(i).toString();
                if (sn != null && title != null && sn.equalsIgnoreCase(title)) {
                    return i;
                }
            }
            return -1;
        }
        
        /**
         * Walks the path segments from this node, creating missing nodes, and sets the action on
         * the last one. A later action with the same path replaces the earlier one on that node.
         * Example: Edit/Copy adds Edit under this node and Copy under Edit, with the action on
         * Copy.
         */
        public void add(AbstractCallableAction action) {
            ActionNode target = this;
            String[] paths = toPathArray(action.getName());
            for (int i=0; i<paths.length; i++) {
                int idx = target.indexOf(paths[i]);
                ActionNode child = (idx >= 0 ? (ActionNode)target.getChildAt(idx) : null);
                if (child == null) {
                    child = new ActionNode(paths[i]);
                    target.add(child);
                }
                
                if (i+1 >= paths.length) {
                    child.setUserObject(action);
                } 
                
                target = child;
            }
        }
        
        /**
         * Trims each segment, then treats a doubled slash as a literal slash inside a title.
         * Example: " File / Save//Load " trims and rejoins to File/Save//Load, and the double
         * slash is swapped for a NUL character. Splitting on slash then gives File and Save/Load.
         */
        private String[] toPathArray(String path) {
            StringBuffer sb = new StringBuffer();            
            String[] arr = path.split("/");
            for (int i=0; i<arr.length; i++) {
                if (sb.length() > 0) sb.append("/");
                sb.append(arr[i].trim());
            }            
            path = sb.toString();            
            path = path.replaceAll("//", "\0"); 
            
            arr = path.split("/");
            List<String> list = new ArrayList();
            for (int i=0; i<arr.length; i++) {
                list.add(arr[i].replaceAll("\0", "/"));
            }
            
            return list.toArray(new String[list.size()]);
        }
    }
    
    /**
     * JMenu standing in for an existing leaf item, copying its text and icon; the original item is
     * kept in jmi.
     */
    private class MenuItemWrapper extends JMenu {
        
        private JMenuItem jmi;
        
        MenuItemWrapper(JMenuItem jmi) {
            this.jmi = jmi;
            setText(jmi.getText());
            setIcon(jmi.getIcon());
        }

    }
}
