/*
 * A check box kept in sync with a named bean property through ControlBinder. It has two modes.
 * With value null, the box is selected exactly when the property's string form is "true", and
 * toggling it writes a Boolean. With value set, the property is a String array: the box is
 * selected when the array contains value, and toggling adds value to or removes it from the array.
 * Refreshing from the model sets bypass, so the item events raised by setSelected are not written
 * back. A user toggle runs the before-update hook, writes the property, runs the after-update hook
 * and fires a change, all with the binder uninstalled.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.apache.commons.beanutils.NestedNullException;

public class XCheckBox extends JCheckBox implements IDataControl {
    
    private ExpressionDisabler expressionDisabler;
    private ControlBinder binder;
    private ActionProxy beforeUpdateAction;
    private ActionProxy afterUpdateAction;
    private String value;
    private boolean defaultFocus;
    /**
     * True while the box is being updated from the model. fireItemStateChanged checks it so that
     * refreshes are not treated as user edits.
     */
    private boolean bypass;
    
    public XCheckBox() {
        expressionDisabler = new ExpressionDisabler(this);
        binder = new ControlBinder(this);
        // Both proxies are obtained from the binder by hook name, so the hook method names set
        // later are held inside the binder's proxies.
        beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
        afterUpdateAction = binder.getActionProxy("onafterUpdate");
    }
    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }
    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    public void setDefaultFocus(boolean focus) {
        this.defaultFocus = focus;
    }
    
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public String[] getDepends() {
        return binder.getDepends();
    }
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public String getOnbeforeUpdate() {
        return beforeUpdateAction.getMethodName();
    }
    public void setOnbeforeUpdate(String command) {
        beforeUpdateAction.setMethodName(command);
    }

    public String getOnafterUpdate() {
        return afterUpdateAction.getMethodName();
    }
    public void setOnafterUpdate(String command) {
        afterUpdateAction.setMethodName(command);
    }
    
    /** implemented methods */
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) ctx.setDefaultFocusComponent(this);

        expressionDisabler.setObject(ctx.getUIController());

        // The binder takes the component name before bind, because that name identifies the bound
        // property.
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public Component getComponent() {
        return this;
    }
    
    
    /**
     * Refreshes from the model but does not notify dependents. Errors are shown rather than
     * thrown, and disablement is re-evaluated even after a failure.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            bypass = true;
            updateComponentValue0();
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
        finally {
            bypass = false;
            expressionDisabler.evaluate();
        }
    }
    
    /**
     * Unlike propertyChange, this also notifies dependents and lets exceptions propagate once
     * bypass has been cleared.
     */
    public void updateComponentValue() throws Exception {
        try {
            bypass = true;
            updateComponentValue0();
            expressionDisabler.evaluate();
            notifyDependencies();
        } catch(Exception ex) {
            throw ex;
        } finally {
            bypass = false;
        }
    }
        
    /**
     * Example: with value "A" and a property holding ["B","A"], the box is selected. With value
     * null, Boolean.TRUE gives "true" and selects the box, while a null property clears it.
     */
    private void updateComponentValue0() throws Exception {
        try {
            PropertyInfo nameInfo = binder.getPropertyInfo();
            Object ov = (nameInfo!=null? nameInfo.getValue(): null);

            if(value!=null) {
                boolean hasMatch = false;
                // When value is set, the property must hold an Object[]. Anything else throws
                // ClassCastException to the caller.
                Object[] arr = (ov==null? new Object[0]: (Object[]) ov);
                for (int i = 0; i < arr.length; i++) {
                    if (value.equals(arr[i])) {
                        hasMatch = true;
                        break;
                    }
                }
                setSelected(hasMatch);
            } else {
                String sv = (ov==null? "": ov.toString());
                setSelected("true".equals(sv));
            }
        }
        catch(Exception ex) {
            throw ex;
        }
    }
    
    /**
     * Item listeners are always notified first. Only then is the event possibly written back to
     * the model.
     */
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        if (bypass) return;
        
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo==null) return;

        Object newValue = getPreferredValue(e);

        try {
            binder.uninstall();

            Object oldValue = nameInfo.getValue();
            // Equal old and new values skip the hooks and the write entirely.
            if (!binder.isEqual(oldValue, newValue)) {
                DataControlHelper dch = new DataControlHelper(binder, beforeUpdateAction, afterUpdateAction);
                // A false result from the before-update hook leaves the property unchanged and
                // fires nothing.
                if (dch.fireBeforeUpdate(oldValue, newValue)) {
                    nameInfo.setValue(newValue);
                    dch.fireAfterUpdate(oldValue, newValue);
                    binder.firePropertyChange(nameInfo.getProperty(), oldValue, newValue);
                }
            }
        }
        catch(NestedNullException nne) {
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
            return;
        }
        finally {
            binder.install();
        }
    }
    
    /**
     * Sends the after-update hook an event whose old and new values are both the current value,
     * then asks the binder to refresh that property.
     */
    private void notifyDependencies() throws Exception {
        
        try {
            binder.uninstall();
            
            PropertyInfo nameInfo = binder.getPropertyInfo();
            // The early return still reinstalls the binder in finally.
            if (nameInfo==null) return;
            
            Object ov = getPreferredValue(null);
            ControlEvent e = new ControlEvent(nameInfo.getProperty(), ov, ov);
            afterUpdateAction.invoke(new Object[]{e});
            binder.refresh(nameInfo.getProperty());            
        } catch(Exception ex) {
            throw ex;
        } finally {
            binder.install();
        }
    }
    
    /**
     * Example: with value "B" and a property holding ["A","B","C"], checking the box gives
     * ["A","C","B"] and unchecking it gives ["A","C"]. A null value type returns null, and a
     * failed read is shown and treated as an empty array.
     */
    private Object getPreferredValue(ItemEvent e) { 
        PropertyInfo nameInfo = binder.getPropertyInfo();       
        Object newValue = null;
        
        if (value==null) {
            newValue = isSelected();
        } else {
            Class type = nameInfo.getValueType();
            if (type==null) return null;
        
            String[] arr = null; 
            try {
                arr = (String[]) nameInfo.getValue();
            } catch(Exception ex) {
                MessageBox.err(ex, this);
            }
            
            if (arr==null) arr = new String[0];
            List<String> selections = new ArrayList();
            
            for (int i=0; i<arr.length; i++) {
                if (value.equals(arr[i])) continue;
                selections.add(arr[i]);
            }
        
            // A SELECTED event decides directly. For any other event, or a null event, the current
            // selection state decides.
            if (e!=null && e.getStateChange()==ItemEvent.SELECTED) {
                selections.add(value);
            } else {
                if (isSelected()) selections.add(value);
            }
            
            newValue = selections.toArray(new String[0]);
        }
        return newValue;
    }
    
}
