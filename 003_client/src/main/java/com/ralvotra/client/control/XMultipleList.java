/*
 * Shows two lists side by side, a source list fed from one bound property and a target list fed
 * from another, with a toolbar whose Add and Remove buttons move the selected value between them.
 * The main ControlBinder drives the source list and this component's own propertyChange, while a
 * second ControlBinder watches the target property and routes its changes to targetPropertyChange.
 * A source refresh reloads both lists and strips from the source every item already in the target.
 * A move calls the configured add or remove action first and touches the list models only if that
 * succeeds.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IListControl;
import com.ralvotra.client.IPropertyChangeListener;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.layout.MultipleListLayout;
import com.ralvotra.client.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class XMultipleList extends JPanel implements IListControl
{
    /**
     * Bound to the source property; it also owns the add and remove action proxies.
     */
    private ControlBinder binder;
    /**
     * Bound to the target property; its listener forwards changes to targetPropertyChange instead
     * of propertyChange, so a target change reloads only the target list.
     */
    private ControlBinder targetBinder;
    private ActionProxy addAction;
    private ActionProxy removeAction;
    
    private DefaultList sourceList;
    private DefaultList targetList;
    private Toolbar toolbar;
    private PropertyInfo targetInfo;
    
    private String target;
    private boolean defaultFocus;
    
    /** Creates a new instance of XMultipleList */
    public XMultipleList()
    {
        // super.setLayout is used because this class overrides setLayout to ignore every call,
        // which keeps the three-slot MultipleListLayout fixed.
        super.setLayout(new MultipleListLayout());
        binder = new ControlBinder(this);
        addAction = binder.getActionProxy("addAction");
        removeAction = binder.getActionProxy("removeAction");
        
        targetBinder = new ControlBinder(new IPropertyChangeListener() 
        {
            public Component getComponent(){ return XMultipleList.this; }
            public void propertyChange(PropertyChangeEvent e){ targetPropertyChange(e); }
        });
        initComponents();
    }
    
    private void initComponents()
    {
        // Each list overrides its selection hook so that selecting anything enables the matching
        // toolbar button.
        sourceList = new DefaultList()
        {
            protected void onselectionChanged(ListSelectionEvent e)
            { source_onselect(e); }
        };
        sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        targetList = new DefaultList()
        {
            protected void onselectionChanged(ListSelectionEvent e)
            { target_onselect(e); }
        };
        targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        toolbar = new Toolbar()
        {
            protected void onaddItem()
            { doAdd(); }
            
            protected void onremoveItem()
            { doRemove(); }
        };        
        
        add(MultipleListLayout.LEFT, new JScrollPane(sourceList));
        add(MultipleListLayout.CENTER, toolbar);
        add(MultipleListLayout.RIGHT, new JScrollPane(targetList));
        setPreferredSize(new Dimension(200,100));
    }
    
    /**
     * Ignores every call, so callers cannot replace the layout; the constructor installs it
     * through super.setLayout.
     */
    public void setLayout(LayoutManager mgr){}
    
    public String getOnbeforeUpdate(){ return null; }
    public void setOnbeforeUpdate(String command){}
    
    public String getOnafterUpdate(){ return null; }
    public void setOnafterUpdate(String command){}
    
    public boolean isDefaultFocus(){ return defaultFocus; }
    public void setDefaultFocus(boolean focus){ defaultFocus = focus; }
    
    public String getLabelExpression()
    { return ((DefaultList.Model)sourceList.getModel()).getLabelExpression(); }
    
    /**
     * Both models get the same expression, so an item moved across is shown with the same text on
     * either side.
     */
    public void setLabelExpression(String expr)
    {
        ((DefaultList.Model)sourceList.getModel()).setLabelExpression(expr);
        ((DefaultList.Model)targetList.getModel()).setLabelExpression(expr);
    }
    
    /**
     * Reports only the source list's mode; setMultipleSelection keeps both lists in step.
     */
    public boolean isMultipleSelection()
    { return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION == sourceList.getSelectionMode(); }
    
    public void setMultipleSelection(boolean b)
    {
        if (b)
        {
            sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }
    
    public String getTarget(){ return targetBinder.getSource(); }
    public void setTarget(String property){ targetBinder.setSource(property); }
    
    public String getOnitemAdd(){ return addAction.getMethodName(); }
    public void setOnitemAdd(String command){ addAction.setMethodName(command); }
    
    public String getOnitemRemove(){ return removeAction.getMethodName(); }
    public void setOnitemRemove(String command){ removeAction.setMethodName(command); }

    public String getSource(){ return binder.getSource(); }
    public void setSource(String source){ binder.setSource(source); }
    
    public String[] getDepends(){ return binder.getDepends(); }
    public void setDepends(String[] depends){ binder.setDepends(depends); }
    
    public String getOnvalueChange(){ return "[Unsupported]"; }
    public void setOnvalueChange(String command){}
    
    public void unbind(PageContext ctx)
    { 
        binder.unbind(ctx); 
        targetBinder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception 
    {
        // Default focus goes to the source list, not to the panel itself.
        if(isDefaultFocus()) ctx.setDefaultFocusComponent(sourceList);
        binder.bind(ctx);
        targetBinder.bind(ctx);
    }
    
    /**
     * Reloads both lists, then removes the target's items from the source; for example, source
     * [A,B,C] and target [B] leave the source showing [A,C].
     */
    public void updateComponentValue() throws Exception
    {
        refreshSourceData();
        refreshTargetData();
        ((DefaultList.Model)sourceList.getModel()).remove(((DefaultList.Model)targetList.getModel()).getData());
    }
    
    public  Component getComponent(){ return this; }
    
    /**
     * Same reload as updateComponentValue, but errors are shown in a message box instead of
     * thrown, because this runs from a change notification.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        try
        {
            refreshSourceData();
            refreshTargetData();
            Collection data = ((DefaultList.Model)targetList.getModel()).getData();
            ((DefaultList.Model)sourceList.getModel()).remove(data);
        }
        catch(Exception ex)
        { MessageBox.err(ex, this); }
    }
    
    /**
     * Only the target list is reloaded here, so items newly listed in the target stay in the
     * source until the source side refreshes.
     */
    protected void targetPropertyChange(PropertyChangeEvent e)
    {
        try
        { refreshTargetData(); }
        catch(Exception ex)
        { MessageBox.err(ex, this); }
    }
    
    private void refreshSourceData() throws Exception
    {
        PropertyInfo info = binder.getSourcePropertyInfo();
        Object value = (info != null? info.getValue(): null);
        // Add is disabled before the data is replaced and re-enabled only if the list still has a
        // selection afterwards, so the button follows the selection after a reload; a missing
        // property info still passes null to setData.
        toolbar.setEnabled(false, "Add");
        ((DefaultList.Model)sourceList.getModel()).setData(value);
        if(sourceList.getSelectedIndex() >= 0)
            toolbar.setEnabled(true, "Add");
    }
    
    private void refreshTargetData() throws Exception
    {
        PropertyInfo info = targetBinder.getSourcePropertyInfo();
        Object value = (info != null? info.getValue(): null);
        toolbar.setEnabled(false, "Remove");
        ((DefaultList.Model)targetList.getModel()).setData(value);
        if(targetList.getSelectedIndex() >= 0)
            toolbar.setEnabled(true, "Remove");
    }
    
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Enables or disables both buttons together, regardless of the current selection in either
        // list.
        toolbar.setEnabled(enabled);
    }
    
    private void source_onselect(ListSelectionEvent e)
    {
        toolbar.setEnabled(true, "Add");
    }
    
    private void target_onselect(ListSelectionEvent e)
    {
        toolbar.setEnabled(true, "Remove");
    }
    
    protected void doAdd()
    {
        try
        {
            // uninstallSource here and installSource in finally bracket the whole move, so the
            // pair stays balanced even when the action throws.
            targetBinder.uninstallSource();
            Object value = sourceList.getValue();
            Object realValue = sourceList.getUserObjectValue();
            // The action receives the item's user object, while the list models move the value
            // from getValue; if the action throws, neither list is changed and the error is shown.
            addAction.invoke(new Object[]{realValue});
            
            ((DefaultList.Model)sourceList.getModel()).remove(value);
            // Add is disabled because the moved item has left the source list, and the next
            // selection there re-enables it.
            toolbar.setEnabled(false, "Add");
            ((DefaultList.Model)targetList.getModel()).add(value);
            PropertyInfo info = targetBinder.getSourcePropertyInfo();
            if(info != null) targetBinder.refresh(info.getProperty());
        }
        catch(Exception ex)
        { MessageBox.err(ex, this); }
        finally
        { targetBinder.installSource(); }
    }
    
    protected void doRemove()
    {
        try
        {
            targetBinder.uninstallSource();
            
            // Mirror of doAdd with the lists swapped: the remove action gets the target item's
            // user object, and only when it succeeds is the value moved back to the source list.
            Object value = targetList.getValue();
            Object realValue = targetList.getUserObjectValue();
            removeAction.invoke(new Object[]{realValue});

            ((DefaultList.Model)targetList.getModel()).remove(value);
            toolbar.setEnabled(false, "Remove");
            ((DefaultList.Model)sourceList.getModel()).add(value);
            PropertyInfo info = targetBinder.getSourcePropertyInfo();
            // The refresh here goes through the main binder, still using the target property's
            // name.
            if(info != null) binder.refresh(info.getProperty());
        }
        catch(Exception ex)
        { MessageBox.err(ex, this); }
        finally
        { targetBinder.installSource(); }
    }
    
    /**
     * Holds the Add (>>) and Remove (<<) buttons stacked at the top of the panel; clicks are
     * dispatched by action command to overridable hooks that do nothing by default.
     */
    protected static class Toolbar extends JPanel implements ActionListener
    {
        private JPanel body;
        private JButton btnAdd;
        private JButton btnRemove;
        
        public Toolbar()
        {
            super(new BorderLayout());
            initComponents();
        }
        
        private void initComponents()
        {
            btnAdd = createButton(">>", "Add");
            btnRemove = createButton("<<", "Remove");
            
            body = new JPanel(new BorderLayout());
            body.add(btnAdd, BorderLayout.NORTH);
            body.add(btnRemove, BorderLayout.SOUTH);
            
            add(body, BorderLayout.NORTH);
            setMaximumSize(new Dimension(10, 50));
        }
        
        private JButton createButton(String text, String cmd)
        {
            JButton btn = new JButton(text);
            btn.addActionListener(this);
            btn.setActionCommand(cmd);
            btn.setMargin(new Insets(1,3,1,3));
            return btn;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Dispatch uses the action commands set in createButton, not the button labels; any
            // other command is ignored.
            String cmd = e.getActionCommand();
            if("Add".equals(cmd))
                onaddItem();
            else
            if("Remove".equals(cmd))
                onremoveItem();
        }
        
        protected void onaddItem(){}
        
        protected void onremoveItem(){}
        
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            btnAdd.setEnabled(enabled);
            btnRemove.setEnabled(enabled);
        }
        
        /**
         * Toggles a single button by its action command; an unknown command changes nothing.
         */
        public void setEnabled(boolean enabled, String cmd)
        {
            if("Add".equals(cmd))
                btnAdd.setEnabled(enabled);
            else
            if("Remove".equals(cmd))
                btnRemove.setEnabled(enabled);
        }
    }
}
