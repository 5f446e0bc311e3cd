/*
 * Turns the explorer tree into a data-bound page control. A ControlBinder created for this
 * component holds the dependencies and the binding, and supplies the ActionProxy that selection
 * changes go through. bind gives the binder the component name and registers with the page
 * context. After that, each propertyChange reloads the tree root from the binder's property value.
 * Selection events become a ControlEvent holding the old and new node objects and are passed to
 * the configured action. Failures on either path are shown through MessageBox.err rather than
 * thrown.
 */
package com.ralvotra.client.component.explorer;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.ActionProxy;
import com.ralvotra.client.control.ControlBinder;
import com.ralvotra.client.control.ControlEvent;
import com.ralvotra.client.control.PropertyInfo;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

public class XExplorerComponent extends ExplorerTreeComponent implements IDataControl {
    
    private ControlBinder binder;
    private ActionProxy selectionChangedAction;
    private boolean defaultFocus;
    
    public XExplorerComponent() {
        super();
        binder = new ControlBinder(this);
        // Every selection change goes through this proxy; setOnselectionChanged and
        // getOnselectionChanged write and read its method name.
        selectionChangedAction = binder.getActionProxy("onnodeChanged");
    }

    
    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;    
    }
    
    public String[] getDepends() { return binder.getDepends(); }
    public void setDepends(String[] depends) { binder.setDepends(depends); }
    
    /**
     * Before-update and after-update commands are discarded, so both getters always return null.
     */
    public String getOnbeforeUpdate(){ return null; }
    public void setOnbeforeUpdate(String command) {
        //do nothing
    }
    
    public String getOnafterUpdate() { return null; }
    public void setOnafterUpdate(String command) {
        //do nothing
    }
    
    public String getOnselectionChanged(){ return selectionChangedAction.getMethodName(); }
    public void setOnselectionChanged(String command) {
        selectionChangedAction.setMethodName(command);
    }
    
    
    /** IDataControl implementation */
    
    public Component getComponent() {
        return this;
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if ( isDefaultFocus() ) {
            // The inner JTree, not this wrapper, becomes the page's default focus component.
            ctx.setDefaultFocusComponent(getJTree());
        }
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue();
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
    
    public void updateComponentValue() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // Without property info the root falls back to an EmptyNode. A bound value that is not an
        // AbstractExplorerNode throws ClassCastException, which propertyChange catches and shows.
        AbstractExplorerNode aen = (nameInfo!=null? (AbstractExplorerNode) nameInfo.getValue(): new EmptyNode() );
        setRoot(aen);
    }
    
    /**
     * Calls the onselectionChanged method with a ControlEvent whose values are the node left and
     * the node selected (null when none).
     */
    protected void valueChanged0(TreeSelectionEvent e) {
        try {
            selectionChangedAction.invoke(new Object[]{ new ControlEvent(getName(), nodeOf(e.getOldLeadSelectionPath()), nodeOf(e.getNewLeadSelectionPath())) });
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
    
    private AbstractExplorerNode nodeOf(TreePath path) {
        // Each path's last component is cast to ExplorerTreeNode; a null path, such as when there
        // was no previous selection, yields null.
        return (path != null ? ((ExplorerTreeNode) path.getLastPathComponent()).getNodeObject() : null);
    }
    
    private class EmptyNode extends AbstractExplorerNode {
        public String getCaption() {
            return "<Empty>";
        }        
    }
}
