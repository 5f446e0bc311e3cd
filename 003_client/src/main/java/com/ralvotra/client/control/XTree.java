/*
 * A Swing tree control bound to page properties. Binding through the ControlBinder means that a
 * change to the source property reloads the tree from an AbstractTreeNodeFolder value. A user
 * selection is written back to the bound name property, which also runs the onselectionChanged
 * action and fires a change. bind must run before either path, because both read property info
 * from the binder. Around the selection write, the binder is uninstalled and then reinstalled in a
 * finally block.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.tree.AbstractTreeNodeFolder;
import com.ralvotra.client.component.tree.CTree;
import com.ralvotra.client.component.tree.CTreeNode;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

public class XTree extends CTree implements IDataControl {
    
    private ControlBinder binder = new ControlBinder(this);
    /**
     * Handle to the action named by the onselectionChanged property; setOnselectionChanged only
     * changes which method it invokes.
     */
    private ActionProxy selectionChangedAction = binder.getActionProxy("onselectionChanged");
    
    private boolean defaultFocus;
    
    public XTree(){
        // Single selection is the default, so a selection normally writes one tree node rather
        // than an array.
        setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }
    
    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
    
    /**
     * The before and after update hooks are accepted so bean tools can set them, but they are
     * ignored and always read back as null.
     */
    public String getOnbeforeUpdate(){ return null; }
    public void setOnbeforeUpdate(String command){}
    public String getOnafterUpdate(){ return null; }
    public void setOnafterUpdate(String command){}
    public String getOnselectionChanged(){ return selectionChangedAction.getMethodName(); }
    public void setOnselectionChanged(String command){ selectionChangedAction.setMethodName(command); }
    
    public String getSource(){ return binder.getSource(); }
    public void setSource(String source){ binder.setSource(source); }
    
    public String[] getDepends(){ return binder.getDepends(); }
    public void setDepends(String[] depends){ binder.setDepends(depends); }

    public Component getComponent() { return this; }
    public void unbind(PageContext ctx) { binder.unbind(ctx); }
    public void bind(PageContext ctx) throws Exception {
        // Focus goes to the inner JTree, since that is the component that takes keyboard input.
        if (isDefaultFocus()) ctx.setDefaultFocusComponent(getJTree());
        
        // Copies the component name into the binder before binding it.
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    /**
     * Errors are shown in a message box instead of being thrown to the notifier, and the UI
     * refresh in finally runs even when loading fails.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            SwingUtilities.updateComponentTreeUI(getJTree());
        }
    }
    
    public void updateComponentValue() throws Exception {
        PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
        Object value = (sourceInfo != null? sourceInfo.getValue(): null);
        
        // A source value of any other type throws ClassCastException, which propertyChange
        // reports; a missing source clears the tree with null.
        setTreeNodeFolder((AbstractTreeNodeFolder) value);
    }
    
    protected void onnodeSelectionChanged(CTreeNode[] nodes, int selectionMode) {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // Without a bound name property, selection is not written anywhere.
        if (nameInfo == null) return;
        
        try {
            binder.uninstall();
            
            Object newValue = null;
            Object oldValue = nameInfo.getValue();
        
            if (selectionMode == TreeSelectionModel.SINGLE_TREE_SELECTION) {
                // An empty selection in single mode gives null, while other modes give an empty
                // array.
                newValue = (nodes.length > 0? nodes[0].getTreeNode(): null);
            } else {
                Object[] values = new Object[nodes.length];
                for(int i=0; i<values.length; i++) {
                    values[i] = nodes[i].getTreeNode();
                }
                newValue = values;
            }
            
            // An unchanged selection does nothing. When it has changed, the change event fires in
            // finally even if the action throws, and that exception then reaches the outer message
            // box.
            if (!binder.isEqual(oldValue, newValue)) {
                nameInfo.setValue(newValue);
                try {
                    ControlEvent ce = new ControlEvent(nameInfo.getProperty(), oldValue, newValue);
                    selectionChangedAction.invoke(new Object[]{ ce });
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    binder.firePropertyChange(nameInfo.getProperty(), oldValue, newValue);
                }
            }
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            // Runs even on failure, so the binder is never left uninstalled.
            binder.install();
        }
    }
}
