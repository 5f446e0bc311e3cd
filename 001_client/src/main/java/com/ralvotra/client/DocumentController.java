/*
 * Controller for a document bean that tracks a CREATE/READ/UPDATE/DELETE state. create and open
 * install a bean, refresh the title, id and view, and leave the document clean. save and updateUI
 * only refresh the view. The value-change listener marks the document dirty on any property event.
 * Actions are kept in insertion order for callers to read.
 */
package com.ralvotra.client;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

abstract public class DocumentController extends UIController {
    
    /**
     * The states are shared instances with a package-private constructor, so compare them by
     * identity.
     */
    public static State CREATE = new State("CREATE");
    public static State READ = new State("READ");
    public static State UPDATE = new State("UPDATE");
    public static State DELETE = new State("DELETE");
    
    private ValueChangeAdapter valueChangeAdapter = new ValueChangeAdapter();
    private List<Action> actions = new ArrayList();
    private State state;
    
    /**
     * Calls the abstract createBeanObject during construction, before subclass fields are
     * initialized; any exception is rethrown as IllegalStateException.
     */
    public DocumentController() {
        state = CREATE;
        try {
            create();
        }
        catch(Exception ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }
    
    public DocumentController(Object bean) {
        // Opens the given bean in READ state without creating one.
        open(bean);
    }
    
    abstract protected Object createBeanObject();
    public State getState() { return state; }
    public List<Action> getActions() { return actions; }
        
    public PropertyChangeListener getValueChangeListener() {
        // Every event this listener receives, whatever the property, sets the dirty flag.
        return valueChangeAdapter;
    }

    public void create() throws Exception {
        state = CREATE;
        Object bean = createBeanObject();
        // onafterCreate is skipped for a null bean, but setBean still receives the null.
        if (bean != null)
            onafterCreate(bean);
        
        setBean(bean);
        updatePreferredID();
        updateTitle();
        setDirty(false);
        refresh();
        // Dirty is cleared both before and after refresh, so the document ends clean even if
        // refresh fires value changes through the adapter.
        setDirty(false);
    } 
    
    public void open(Object bean) {
        state = READ;
        setBean(bean);
        updatePreferredID();
        updateTitle();
        setDirty(false);
        refresh();
        setDirty(false);
    }
    
    /**
     * Only switches to READ and refreshes the view; nothing is persisted here.
     */
    public void save() throws Exception {
        state = READ;        
        updateUI();        
    }
    
    public void updateUI() {
        updatePreferredID();
        updateTitle();
        refresh();
    }
        
    public boolean onbeforeCreate() {
        return true;
    }
    
    protected void onafterCreate(Object bean) {}
    
    public void onafterPerformedAction(String actionCommand) {}
    
    /**
     * Sets the state without refreshing the title or the view.
     */
    protected void changeState(State state) {
        this.state = state;
    }
    
    public boolean isAllowCreate() {
        return true;
    }
    
    public boolean isAllowSave() {
        return true;
    }
        
    public void addAction(Action action) {
        // Null is ignored; duplicates are kept.
        if (action != null) 
            actions.add(action);
    }
    
    private void checkPermissionImpl(int privilegeMode) {
    }
    
    public void checkUpdatePermissionImpl() {
    }
            
//----------- inner classes -----------//
    
    public static class Action {
        
        private String text;
        private String actionCommand;
        private Icon icon;
        private String actionKey;
        private Component component;
        private boolean enabled;
        private char mnemonicChar;
        
        public Action(String text, String actionCommand, Icon icon) {
            this.text = text;
            this.actionCommand = actionCommand;
            this.icon = icon;
            enabled = true;
        }
        
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        
        public String getActionCommand() { return actionCommand; }
        public void setActionCommand(String actionCommand) { this.actionCommand = actionCommand; }
        
        public Icon getIcon() { return icon; }
        public void setIcon(Icon icon) { this.icon = icon; }
        
        public String getActionKey() { return actionKey; }
        public void setActionKey(String actionKey) { this.actionKey = actionKey; }
        
        public Component getComponent() { return component; }
        public void setComponent(Component component) { this.component = component; }
                
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Setting the component later does not copy this flag onto it; only setEnabled pushes
            // it.
            if (component != null) component.setEnabled(enabled);
        }
        
        public char getMnemonicChar() { return mnemonicChar; }
        public void setMnemonicChar(char mnemonicChar) { this.mnemonicChar = mnemonicChar; }
        
        public void modify(DocumentController controller) {
        }
    }
    
    public static class State {
        private String name;
        State(String name) {
            this.name = name;
        }
        
        public String getName() { return name; }
    }
    
    private class ValueChangeAdapter implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            setDirty(true);                
        }    
    }    
}
